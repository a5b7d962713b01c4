/*
 * Declares a receiver for an activity's result callback and its runtime permission result
 * callback, with the same parameters as the platform methods.
 */
package com.bupt.koala.dateb.i;

import android.content.Intent;
import android.support.annotation.NonNull;

public interface OnActivityResult {

    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                       @NonNull int[] grantResults);

}
