package com.bupt.koala.dateb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text shown in at most COLLAPSED_LINES lines, ending with an ellipsis and a small arrow when it is
 * longer. With clickable tips a tap expands it (arrow up) and collapses it again; otherwise the
 * tap goes to the caller's click listener.
 */
public class CollapsedTextView extends TextView {
    private static final int COLLAPSED_LINES = 3;
    private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    private boolean expanded;

    public CollapsedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /** Replaces any click listener, so a caller sets its own after this call. */
    public void setTipsClickable(boolean clickable) {
        setOnClickListener(clickable ? v -> {
            expanded = !expanded;
            setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        } : null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = getLayout();
        if (layout == null || !hasOnClickListeners()) return;
        int last = layout.getLineCount() - 1;
        boolean cut = !expanded && last >= 0 && layout.getEllipsisCount(last) > 0;
        if (!cut && !expanded) return;
        float s = getTextSize() / 3;
        float x = getWidth() - getPaddingRight() - s, y = getHeight() - getPaddingBottom() - s;
        arrow.reset();
        arrow.moveTo(x - s, expanded ? y : y - s);
        arrow.lineTo(x + s, expanded ? y : y - s);
        arrow.lineTo(x, expanded ? y - s : y);
        arrow.close();
        arrowPaint.setColor(getCurrentTextColor());
        canvas.drawPath(arrow, arrowPaint);
    }
}
