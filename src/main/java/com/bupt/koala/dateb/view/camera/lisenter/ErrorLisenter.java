/*
 * Callback contract for a general error and a missing audio-recording permission.
 */
package com.bupt.koala.dateb.view.camera.lisenter;

public interface ErrorLisenter {
    void onError();

    //没有录音权限
    void AudioPermissionError();
}
