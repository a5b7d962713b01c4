// Plain stand-in for Google Play services location (a device location service): whether a fix is known.
package com.google.android.gms.location;

public final class LocationAvailability {
    private final boolean mAvailable;

    LocationAvailability(boolean available) {
        mAvailable = available;
    }

    public boolean isLocationAvailable() {
        return mAvailable;
    }

    @Override
    public String toString() {
        return "LocationAvailability[isLocationAvailable: " + mAvailable + "]";
    }
}
