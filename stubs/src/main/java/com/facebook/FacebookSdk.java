// Plain stand-in for the Facebook SDK (a sign-in service that never signs anyone in): initialisation only.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static volatile boolean sInitialized;

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void sdkInitialize(Context context) {
        sInitialized = true;
    }
}
