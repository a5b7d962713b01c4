// Plain stand-in for Google Maps (play-services-maps, a map renderer): nothing to load, always succeeds.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    public static int initialize(Context context) {
        return 0;
    }
}
