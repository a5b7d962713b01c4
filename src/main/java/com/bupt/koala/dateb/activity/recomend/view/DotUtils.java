/*
 * Draws a page indicator into a LinearLayout, inflating a filled dot for the current position and
 * empty dots for the rest, at most five in all. With more than five pages, pages are grouped in
 * blocks of five and only the block holding position is shown. When hasVideo is true, the last dot
 * of the first block uses the video layouts.
 */
package com.bupt.koala.dateb.activity.recomend.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bupt.koala.dateb.R;

public class DotUtils {

    public static void setDot(Context context, int position, LinearLayout dot, int size, boolean hasVideo) {
        // Cleared first so that repeated calls replace the row; a single page shows no dots at
        // all.
        dot.removeAllViews();
        switch (size) {
            case 1:
                break;
            default:
                if (size <= 5)
                    setLessFiveDot(context, position, dot, size,hasVideo);
                else setMoreFiveDot(context, position, dot, size,hasVideo);
                break;
        }
    }

    private static void setMoreFiveDot(Context context, int position, LinearLayout dot, int size,boolean hasVideo) {
        if(hasVideo){setMoreFiveVideoDot(context,position,dot,size);}
        else setMoreFiveNoVideoDot(context, position, dot, size);
    }

    private static void setMoreFiveVideoDot(Context context, int position, LinearLayout dot, int size) {
        // The first block keeps the video slot; later blocks use plain dots. There the position
        // becomes its offset in its block of five, and the dot count is 5 except in a final
        // partial block, where it is size % 5. Example: size 12, position 10 gives offset 0, and
        // since 12 - 11 = 1 < 2, two dots are shown.
        if (position < 5)
            setLessFiveVideoDot(context, position, dot, size);
        else setLessFiveNoVideoDot(context, position % 5, dot, size % 5 == 0 ? 5 : size - (position + 1) < size % 5 ? size % 5 : 5);

    }

    private static void setMoreFiveNoVideoDot(Context context, int position, LinearLayout dot, int size) {
        // Same block arithmetic as the video case, without the video slot.
        if (position < 5)
            setLessFiveNoVideoDot(context, position, dot, size);
        else setLessFiveNoVideoDot(context, position % 5, dot, size % 5 == 0 ? 5 : size - (position + 1) < size % 5 ? size % 5 : 5);
    }

    private static void setLessFiveDot(Context context, int position, LinearLayout dot, int size, boolean hasVideo) {
        if (hasVideo) setLessFiveVideoDot(context, position, dot, size);
        else setLessFiveNoVideoDot(context, position, dot, size);
    }

    private static void setLessFiveNoVideoDot(Context context, int position, LinearLayout dot, int size) {
        // Caps the row at five dots; a position outside 0..size-1 leaves every dot empty.
        if (size >= 5) size = 5;
        for (int i = 0; i < size; i++) {
            if (position == i) {
                dot.addView(LayoutInflater.from(context).inflate(R.layout.operations_dot, null));
            } else {
                dot.addView(LayoutInflater.from(context).inflate(R.layout.operations_empty_dot, null));
            }

        }
    }

    private static void setLessFiveVideoDot(Context context, int position, LinearLayout dot, int size) {
        if (size >= 5) size = 5;
        for (int i = 0; i < size; i++) {
            if (position == i) {
                // The last slot uses the video layouts, filled when selected and empty otherwise,
                // while the other slots use plain dots. For size 3 and position 1 the row is
                // empty, filled, empty video.
                if (position == size - 1)
                    dot.addView(LayoutInflater.from(context).inflate(R.layout.operations_video_dot, null));
                else
                    dot.addView(LayoutInflater.from(context).inflate(R.layout.operations_dot, null));
            } else {
                if (i == size - 1)
                    dot.addView(LayoutInflater.from(context).inflate(R.layout.operations_video_empty_dot, null));
                else dot.addView(LayoutInflater.from(context).inflate(R.layout.operations_empty_dot, null));
            }
        }
    }

}
