/*
 * Callbacks for a captured bitmap, a recording's URL and first frame, or quitting.
 */
package com.bupt.koala.dateb.view.camera.lisenter;

import android.graphics.Bitmap;

public interface JCameraLisenter {

    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);

    void quit();

}
