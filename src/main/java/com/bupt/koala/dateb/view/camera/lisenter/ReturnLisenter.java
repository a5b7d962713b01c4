/*
 * Single-method callback contract, with no arguments, for a return action.
 */
package com.bupt.koala.dateb.view.camera.lisenter;

public interface ReturnLisenter {
    void onReturn();
}
