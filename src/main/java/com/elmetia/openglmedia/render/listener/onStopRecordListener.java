/*
 * Single-method callback interface; implementers supply the onStopRecord action, which takes no
 * arguments and returns nothing.
 */
package com.elmetia.openglmedia.render.listener;

public interface onStopRecordListener {
    void onStopRecord();
}
