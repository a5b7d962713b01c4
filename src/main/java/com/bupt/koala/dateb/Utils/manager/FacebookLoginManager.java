/*
 * The single static login method has an empty body, so calling it does nothing.
 */
package com.bupt.koala.dateb.Utils.manager;

import android.content.Context;

public class FacebookLoginManager {

    public static void startLoginFacebook(Context context) {
    }

}
