/*
 * Single-method callback contract, with no arguments, for a focus event.
 */
package com.bupt.koala.dateb.view.camera.lisenter;

public interface FirstFoucsLisenter {
    void onFouce();
}
