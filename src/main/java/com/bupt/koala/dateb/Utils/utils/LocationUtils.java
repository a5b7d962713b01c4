/*
 * Process-wide location helper, built once from the application context. showLocation merges the
 * newest last-known fix across enabled providers into a cached Location. While no listener is
 * registered, it also subscribes to updates that keep refreshing that cache.
 * removeLocationUpdatesListener stops them, so a later showLocation subscribes again.
 */
package com.bupt.koala.dateb.Utils.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

/**
 * Device location from the platform LocationManager: showLocation() returns the newest fix of the
 * enabled providers and keeps listening for updates until removeLocationUpdatesListener().
 * Without a location permission it returns null.
 */
public class LocationUtils {

    private static LocationUtils instance;

    private final Context context;
    private final LocationManager locationManager;
    /**
     * Latest known fix, taken from either a last-known lookup or the listener; null until one
     * arrives.
     */
    private Location location;
    private boolean listening;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location newLocation) {
            // Replaces the cache unconditionally, without the timestamp comparison that
            // showLocation applies.
            location = newLocation;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private LocationUtils(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUtils(context);
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public Location showLocation() {
        if (locationManager == null || !hasPermission()) {
            return null;
        }
        // Captured before the loop because listening turns true inside it; without the copy, only
        // the first provider would be registered.
        boolean wasListening = listening;
        for (String provider : locationManager.getProviders(true)) {
            Location last = locationManager.getLastKnownLocation(provider);
            // Keeps the newer fix: a last-known time of 5000 replaces a cached 3000, while 2000
            // does not.
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
            // The passive provider is skipped for updates because it only reports fixes that other
            // requests produce.
            if (!wasListening && !LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                // Updates come no more often than every 2000 ms and only after 10 m of movement;
                // callbacks run on the main looper.
                locationManager.requestLocationUpdates(provider, 2000, 10, listener, Looper.getMainLooper());
                listening = true;
            }
        }
        return location;
    }

    public void removeLocationUpdatesListener() {
        if (locationManager != null && listening) {
            locationManager.removeUpdates(listener);
            listening = false;
        }
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
