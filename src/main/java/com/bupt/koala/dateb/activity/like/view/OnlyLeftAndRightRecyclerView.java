/*
 * Forwards the three standard view constructors to RecyclerView and adds nothing else, so it
 * behaves exactly like a plain RecyclerView.
 */
package com.bupt.koala.dateb.activity.like.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class OnlyLeftAndRightRecyclerView extends RecyclerView {
    public OnlyLeftAndRightRecyclerView(Context context) {
        super(context);
    }

    public OnlyLeftAndRightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OnlyLeftAndRightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
