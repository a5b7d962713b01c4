/*
 * Rounded-corner image view that stays square by measuring with its width spec in both directions.
 */
package com.bupt.koala.dateb.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Rounded-corner ImageView as tall as it is wide.
 */
public class SquareRoundImageView extends RoundAngleImageView {

    public SquareRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are the width spec, so the superclass measures the height under the same
        // constraint as the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
