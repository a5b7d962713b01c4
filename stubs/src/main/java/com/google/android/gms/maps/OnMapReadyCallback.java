// Plain stand-in for Google Maps (play-services-maps, a map renderer): called with the map once it exists.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
