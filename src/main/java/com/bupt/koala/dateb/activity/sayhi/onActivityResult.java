/*
 * Declares the signature of Activity.onActivityResult for objects that receive results forwarded
 * to them from an activity.
 */
package com.bupt.koala.dateb.activity.sayhi;

import android.content.Intent;

public interface onActivityResult {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
