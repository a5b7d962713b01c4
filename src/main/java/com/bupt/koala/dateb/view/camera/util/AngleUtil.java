/*
 * Turns sensor x/y readings into a rotation of 0, 90, 180 or 270 degrees.
 */
package com.bupt.koala.dateb.view.camera.util;

public class AngleUtil {

    public static int getSensorAngle(final float x, final float y) {
        int angle = 0;

        // The axis with the larger magnitude decides, and it must pass its threshold (4 for x, 7
        // for y) or the result stays 0; e.g. x=5, y=1 gives 270, while x=3, y=1 gives 0.
        if (Math.abs(x) > Math.abs(y)) {
            if (x > 4.0f) {
                angle = 270;
            } else if (x < -4.0f) {
                angle = 90;
            }

        } else {
            if (y > 7.0f) {
                angle = 0;
            } else if (y < -7.0f) {
                angle = 180;
            }
        }
        return angle;
    }
}
