/*
 * Three scale modes whose toString returns a mixed-case label; for example, CENTER_CROP prints
 * Center_Crop.
 */
package com.elmetia.openglmedia.utils.enums;

public enum ScaleType {
    CENTER_INSIDE("Center_Inside"),
    CENTER_CROP("Center_Crop"),
    FIT_XY("Fit_XY");

    private String name;
    ScaleType(String s) {
        this.name = s;
    }
    @Override
    public String toString() {
        return name;
    }
}
