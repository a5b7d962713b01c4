package com.bupt.koala.dateb.i;

/**
 * Single-method listener to run code after a photo update succeeds.
 */
public interface onPhotoUpdateSuccess {
    /**
     * call back method,when photo has updated
     */
    public void onPhotoUpdateSuccessListener();
}
