/*
 * Callback contract for capture events: picture taken, short, started, ended, zoomed or failed
 * recording.
 */
package com.bupt.koala.dateb.view.camera.lisenter;

public interface CaptureLisenter {

    void takePictures();

    void recordShort( long time );

    void recordStart();

    void recordEnd( long time );

    void recordZoom( float zoom );

    void recordError();
}
