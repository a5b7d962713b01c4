/*
 * Single-method callback interface; implementers supply the onStartRecord action, which takes no
 * arguments and returns nothing.
 */
package com.elmetia.openglmedia.render.listener;

public interface onStartRecordListener {
    void onStartRecord();
}
