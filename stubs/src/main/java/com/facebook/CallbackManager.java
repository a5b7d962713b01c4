// Plain stand-in for the Facebook SDK (a sign-in service that never signs anyone in): the handle that
// LoginManager keeps the login callback under.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** No sign-in screen is ever started, so no activity result belongs to this manager. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
