/*
 * Two-constant enum, IMAGE and VIDEO, for choosing between image and video handling.
 */
package com.elmetia.openglmedia.utils.enums;

public enum FilterType {
    IMAGE, VIDEO;
}
