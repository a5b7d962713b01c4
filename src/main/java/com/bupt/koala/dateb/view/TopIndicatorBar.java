package com.bupt.koala.dateb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Horizontal bar of tab titles above a pager (declared by Recomend2Fragment, which lays out no
 * content in it).
 */
public class TopIndicatorBar extends LinearLayout {

    public TopIndicatorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
