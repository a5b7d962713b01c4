// Plain stand-in for Google Maps (play-services-maps, a map renderer): a marker on the map; a change
// redraws its map through the listener the map gives it.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String title;
    private final Runnable onChange;
    private BitmapDescriptor icon;

    public Marker(MarkerOptions options, Runnable onChange) {
        position = options.getPosition();
        title = options.getTitle();
        this.onChange = onChange;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        onChange.run();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
