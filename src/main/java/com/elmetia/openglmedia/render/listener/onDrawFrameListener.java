/*
 * Single-method callback interface; implementers supply the onDrawFrame action, which takes no
 * arguments and returns nothing.
 */
package com.elmetia.openglmedia.render.listener;

public interface onDrawFrameListener {
    void onDrawFrame();
}
