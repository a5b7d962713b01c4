// Plain stand-in for Google Maps (play-services-maps, a map renderer): the map behind a MapView. It keeps
// the markers, camera and map type it is given and draws them as a simple Web Mercator view: a plain
// background with each marker at its projected place. A tap reports the tapped position.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Changes to markers, camera or map type schedule a redraw of the owning view. draw and click
 * share one Web Mercator mapping, so a tap on a marker's drawn tip reports roughly that marker's
 * position. Unlike Google Maps, no tiles are drawn and the map type does not change the drawing.
 * moveCamera also applies any zoom without clamping it to the map's zoom limits.
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    private final View mView;
    private final List<Marker> mMarkers = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LatLng mTarget = new LatLng(0, 0);
    private float mZoom = 2;
    private int mMapType = MAP_TYPE_NORMAL;
    private OnMapClickListener mClickListener;

    GoogleMap(View view) {
        mView = view;
    }

    public void setMapType(int type) {
        mMapType = type;
        mView.postInvalidate();
    }

    public int getMapType() {
        return mMapType;
    }

    public void moveCamera(CameraUpdate update) {
        mTarget = update.target;
        if (!Float.isNaN(update.zoom)) mZoom = update.zoom;
        mView.postInvalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, new Runnable() {
            @Override
            public void run() {
                mView.postInvalidate();
            }
        });
        mMarkers.add(marker);
        mView.postInvalidate();
        return marker;
    }

    public void clear() {
        mMarkers.clear();
        mView.postInvalidate();
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(mMarkers);
    }

    public LatLng getCameraTarget() {
        return mTarget;
    }

    public float getCameraZoom() {
        return mZoom;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mClickListener = listener;
    }

    boolean hasClickListener() {
        return mClickListener != null;
    }

    private double worldSize() {
        return 256 * Math.pow(2, mZoom) * mView.getResources().getDisplayMetrics().density;
    }

    private double worldX(LatLng p) {
        return (p.longitude + 180) / 360 * worldSize();
    }

    private double worldY(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
    }

    void draw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE8, 0xE4, 0xD8));
        float cx = mView.getWidth() / 2f, cy = mView.getHeight() / 2f;
        float r = 8 * mView.getResources().getDisplayMetrics().density;
        for (Marker marker : mMarkers) {
            if (marker.getPosition() == null) continue;
            float x = (float) (worldX(marker.getPosition()) - worldX(mTarget)) + cx;
            float y = (float) (worldY(marker.getPosition()) - worldY(mTarget)) + cy;
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
            if (icon != null) {
                canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), null);
            } else {
                mPaint.setColor(Color.rgb(0xEA, 0x43, 0x35));
                canvas.drawCircle(x, y - r, r, mPaint);
            }
        }
    }

    void click(float x, float y) {
        if (mClickListener == null) return;
        double wx = worldX(mTarget) + x - mView.getWidth() / 2.0;
        double wy = worldY(mTarget) + y - mView.getHeight() / 2.0;
        double lng = wx / worldSize() * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize()))));
        mClickListener.onMapClick(new LatLng(lat, lng));
    }
}
