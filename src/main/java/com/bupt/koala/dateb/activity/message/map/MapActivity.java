/*
 * Shows one location on a Google map. onCreate makes the window fullscreen with no title, wires
 * the back button and requests the map asynchronously. onMapReady then parses a "lat,lng" string
 * from the intent extra "location", places a marker there, centers the camera and asks
 * BaiDuMapManager for an address to show in the tip view. mMap stays null until that callback
 * fires.
 */
package com.bupt.koala.dateb.activity.message.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.manager.BaiDuMapManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapActivity extends AppCompatActivity implements OnMapReadyCallback,GoogleMap.OnMyLocationButtonClickListener {

  private GoogleMap mMap;
  private View tip;
  private TextView location_text;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature has to come before setContentView; Android throws if a feature is
    // requested after content is added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
        WindowManager.LayoutParams.FLAG_FULLSCREEN );
    setContentView(R.layout.activity_map);
    findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    tip = findViewById(R.id.tip);
    location_text = (TextView) findViewById(R.id.location);
    // The map fragment comes from the layout, so it can only be looked up after setContentView.
    // getMapAsync later hands the map to onMapReady on this activity.
    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
    mapFragment.getMapAsync(this);
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    mMap = googleMap;
    // The manager is started before getAddress is called further down.
    BaiDuMapManager.getInstance().start();
    String location = getIntent().getStringExtra("location");
    if (!TextUtils.isEmpty(location)) {
      // Expects "latitude,longitude", for example "39.96,116.35" gives LatLng(39.96, 116.35). A
      // string with no comma or a non-numeric part throws here.
      String[] split = location.split(",");
      LatLng sydney = new LatLng(Double.valueOf(split[0]),Double.valueOf(split[1]));
      Marker marker = mMap.addMarker(new MarkerOptions().position(sydney).title(getString(R.string.your_location)));
      // decodeResource returns null when the drawable cannot be decoded, and in that case the
      // marker keeps its default icon.
      Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.big_map_marker);
      if (bitmap != null) {
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
      }
      mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney));
      // The raw location string is passed on unchanged. An empty or null address hides the tip;
      // otherwise the address text is shown in it.
      String address = BaiDuMapManager.getInstance().getAddress(this, location);
      if (TextUtils.isEmpty(address)) {
        tip.setVisibility(View.GONE);
      } else {
        tip.setVisibility(View.VISIBLE);
        location_text.setText(address);
      }
    }
  }

  @Override
  public boolean onMyLocationButtonClick() {
    // Returning false does not consume the click, so the map's default my-location handling
    // applies.
    return false;
  }
}
