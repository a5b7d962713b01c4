// Replacement for com.lzy.widget:imagepicker CropImageView: only its Style enum is used (crop frame shape).
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
