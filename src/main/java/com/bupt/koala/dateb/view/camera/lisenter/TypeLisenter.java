/*
 * Two-method callback contract for cancelling or confirming a result.
 */
package com.bupt.koala.dateb.view.camera.lisenter;

public interface TypeLisenter {

    void cancel();

    void confirm();

}
