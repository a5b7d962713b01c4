/*
 * Gets the device position from two sources and stores it in user preferences as a
 * "latitude,longitude" string. init builds a Google Play services client that registers this
 * object for connection callbacks. start connects that client, and also reads LocationUtils
 * immediately, saving its result if there is one. When the client connects, onConnected reads the
 * fused last-known location and saves it, overwriting the earlier value. stop disconnects the
 * client, and getAddress reverse-geocodes a stored string back into a place name.
 */
package com.bupt.koala.dateb.Utils.manager;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.bupt.koala.dateb.Utils.enviroment.ApplicationContextHelper;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.utils.LocationUtils;
import com.bupt.koala.dateb.Utils.utils.LogUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.List;
import java.util.Locale;

public class BaiDuMapManager implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private volatile static BaiDuMapManager instance;
    /**
     * Stays null until init runs. start and stop check for null, so calling start before init runs
     * only the LocationUtils step.
     */
    GoogleApiClient mGoogleClient;

    public static BaiDuMapManager getInstance() {
        if (instance == null) {
            synchronized (BaiDuMapManager.class) {
                if (instance == null) {
                    instance = new BaiDuMapManager();
                }
            }
        }
        return instance;
    }

    private BaiDuMapManager() {
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        LogUtils.d("位置", "onConnected");
        Location mLastLocation = null;
        // getLastLocation throws SecurityException without location permission. It is caught here,
        // the location stays null, and nothing is saved.
        try {
            Log.i("位置", LocationServices.FusedLocationApi.getLocationAvailability(mGoogleClient)+"");

            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleClient);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (mLastLocation != null) {
            Log.i("位置", mLastLocation+"1111111");
            Log.i("位置", "最新的位置 getProvider " + mLastLocation.getProvider());
            Log.i("位置", "最新的位置 getAccuracy " + mLastLocation.getAccuracy());
            Log.i("位置", "最新的位置 getAltitude " + mLastLocation.getAltitude());
            Log.i("位置", "最新的位置 Bearing() " + mLastLocation.getBearing());
            Log.i("位置", "最新的位置 Extras() " + mLastLocation.getExtras());
            Log.i("位置", "最新的位置 Latitude() " + mLastLocation.getLatitude());
            Log.i("位置", "最新的位置 Longitude()() " + mLastLocation.getLongitude());
            Log.i("位置", " =============  ");
            // Writes the same "lat,lon" format that getAddress splits. For example, latitude 39.9
            // and longitude 116.4 are saved as "39.9,116.4".
            PreferencesManager.getInstance().getUserPreferences().saveLocation(mLastLocation.getLatitude() + "," + mLastLocation.getLongitude());
        }
    }

    @Override
    public void onConnectionSuspended(int data) {
        LogUtils.d("位置", "onConnectionSuspended" + data);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        LogUtils.d("位置", "onConnectionFailed" + connectionResult.toString());
    }

    public void init(Context context) {
        mGoogleClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

    public void start() {
        if (mGoogleClient != null) {
            mGoogleClient.connect();
        }
        // Runs synchronously inside start, so this save happens before the asynchronous
        // onConnected save, which can later replace it.
        Location location = LocationUtils.getInstance(ApplicationContextHelper.getInstance().getContext()).showLocation();
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            PreferencesManager.getInstance().getUserPreferences().saveLocation(latitude + "," + longitude);
            // The updates listener is removed only when a location was obtained. When showLocation
            // returns null, it stays registered.
            LocationUtils.getInstance(ApplicationContextHelper.getInstance().getContext()).removeLocationUpdatesListener();
        }

    }

    public void stop() {
        if (mGoogleClient != null) {
            mGoogleClient.disconnect();
        }
    }

    /**
     * @param latlon  量纬度的字符串 ，逗号分隔
     */
    public String getAddress(Context context, String latlon){
        String feedback = "";
        // These parse steps sit outside the try block. A string without a comma, or with
        // non-numeric parts, therefore throws to the caller instead of returning the empty string.
        String[] strings = latlon.split(",");
        double latitude = Double.valueOf(strings[0]);
        double longitude = Double.valueOf(strings[1]);
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {

            // Asks for at most one result. An empty result makes get(0) throw, and a geocoder I/O
            // failure throws too; both are caught below, and the method returns "".
            List<Address> address = geocoder.getFromLocation(latitude, longitude, 1);
            Address adress = address.get(0);
            String  CountryName = adress.getCountryName();//国家
            String AreaName = adress.getAdminArea();//省
            String CityName = adress.getLocality();//市
            StringBuffer sb = new StringBuffer();
            // Joins the parts in the order country, city, then province, with no separators, and
            // skips any empty part. For example, France, Paris and Île-de-France give
            // "FranceParisÎle-de-France".
            sb.append(TextUtils.isEmpty(CountryName)?"":CountryName)
                    .append(TextUtils.isEmpty(CityName)?"":CityName)
                    .append(TextUtils.isEmpty(AreaName)?"":AreaName);
            feedback = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return feedback;
    }

}
