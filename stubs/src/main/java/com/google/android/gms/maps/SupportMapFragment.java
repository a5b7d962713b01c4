// Plain stand-in for Google Maps SupportMapFragment (play-services-maps, a map renderer): a support
// Fragment showing a MapView.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private MapView mMapView;
    private final List<OnMapReadyCallback> mPending = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMapView = new MapView(inflater.getContext());
        // Only onCreate reaches the MapView here; the real fragment also forwards resume, pause
        // and destroy.
        mMapView.onCreate(savedInstanceState);
        for (OnMapReadyCallback callback : mPending) mMapView.getMapAsync(callback);
        mPending.clear();
        return mMapView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMapView = null;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (mMapView != null) mMapView.getMapAsync(callback);
        else mPending.add(callback);
    }
}
