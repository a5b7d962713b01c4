/*
 * Keeps three matrices: baseMatrix fits the drawable into the view, zoomMatrix holds the user's
 * zoom and pan in view pixels, and drawMatrix is their product, which is handed to the image.
 * Pinch, double tap and drag each change zoomMatrix and then call applyMatrix, which maps the
 * drawable's bounds through the product and translates so the photo stays in place. A new drawable
 * or a new view size refits the base and clears the zoom. The mapped bounds also answer
 * canScrollHorizontally for a surrounding pager.
 */
package com.bupt.koala.dateb.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Photo fitted into the view, zoomed by pinching (1x to 3x) or double tapping (2x and back) and
 * panned by dragging while zoomed. A single tap is a click. Inside a ViewPager it lets the pager
 * turn the page unless the zoomed photo can still pan that way.
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    private final float[] values = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        super(context);
        // MATRIX scaling makes ImageView draw with the image matrix set in applyMatrix.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps the step so the total zoom stays between 1x and 3x: at 2.5x, a pinch
                // factor of 1.5 becomes min(3 / 2.5, 1.5) = 1.2 and ends at 3x.
                float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Any zoom above 1.01x goes back to 1x, so at 2.5x the factor is 0.4; otherwise it
                // zooms 2x around the tap.
                float factor = scale > 1.01f ? 1f / scale : DOUBLE_TAP_SCALE;
                zoomMatrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous position minus the current one, so they
                // are negated to make the photo follow the finger.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /** Fits the drawable to the centre of the view, unzoomed. */
    private void resetMatrix() {
        Drawable d = getDrawable();
        // baseMatrix is null only while the superclass constructor runs; before layout the width
        // is 0, and onSizeChanged refits later.
        if (baseMatrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) return;
        baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        zoomMatrix.reset();
        applyMatrix();
    }

    private float getScale() {
        zoomMatrix.getValues(values);
        // The zoom is built only from uniform scales and translations, so the x scale is the whole
        // zoom.
        return values[Matrix.MSCALE_X];
    }

    /** Keeps the photo covering the view where it is larger, and centred where it is smaller. */
    private void applyMatrix() {
        if (!displayRect()) return;
        float dx = 0, dy = 0;
        // A photo no wider than the view is centred: 900 px wide at left 40 in a 1080 px view
        // moves by 90 - 40 = 50; a wider photo only has a gap closed at either edge.
        if (rect.width() <= getWidth()) dx = (getWidth() - rect.width()) / 2 - rect.left;
        else if (rect.left > 0) dx = -rect.left;
        else if (rect.right < getWidth()) dx = getWidth() - rect.right;
        if (rect.height() <= getHeight()) dy = (getHeight() - rect.height()) / 2 - rect.top;
        else if (rect.top > 0) dy = -rect.top;
        else if (rect.bottom < getHeight()) dy = getHeight() - rect.bottom;
        zoomMatrix.postTranslate(dx, dy);
        // Recomputes drawMatrix so that it includes the correcting translation before it is
        // applied.
        displayRect();
        setImageMatrix(drawMatrix);
    }

    private boolean displayRect() {
        Drawable d = getDrawable();
        if (d == null) return false;
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (!displayRect()) return false;
        // Half a pixel of slack keeps rounding from hiding a reached edge, so a pager can turn the
        // page once the photo is at that edge.
        return direction < 0 ? rect.left < -0.5f : rect.right > getWidth() + 0.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // During a pinch the gesture detector is skipped, so the moving fingers are not also read
        // as a drag or a tap.
        if (!scaleDetector.isInProgress()) gestureDetector.onTouchEvent(event);
        return true;
    }
}
