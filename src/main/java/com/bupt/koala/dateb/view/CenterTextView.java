package com.bupt.koala.dateb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Body text of the app's dialogs: centred both ways unless the caller sets another gravity.
 */
public class CenterTextView extends TextView {

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.gravity});
        if (!a.hasValue(0)) {
            setGravity(Gravity.CENTER);
        }
        a.recycle();
    }
}
