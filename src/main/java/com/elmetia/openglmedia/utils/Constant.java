/*
 * Fixed 540 by 960 sizes shared by the camera and the video encoder, so both pairs hold equal
 * values.
 */
package com.elmetia.openglmedia.utils;

public class Constant {

    public static final int CAMERA_SIZE_WIDTH = 540;
    public static final int CAMERA_SIZE_HEIGHT = 960;

    public static final int VIDEO_ENCODER_WIDTH = 540;
    public static final int VIDEO_ENCODER_HEIGHT = 960;
}
