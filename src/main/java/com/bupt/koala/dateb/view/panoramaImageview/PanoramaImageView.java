package com.bupt.koala.dateb.view.panoramaImageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for the wide photos of a profile, cropped to fill its bounds; GlideUtils.LoadHomePage
 * loads into it.
 */
public class PanoramaImageView extends ImageView {

    public PanoramaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
