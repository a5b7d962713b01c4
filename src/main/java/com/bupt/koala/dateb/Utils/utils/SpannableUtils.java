package com.bupt.koala.dateb.Utils.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Coloured text ranges.
 */
public class SpannableUtils {

    /**
     * The text with characters start (inclusive) to end (exclusive) in color; a range outside the
     * text leaves it plain.
     */
    public static SpannableString setTextForeground(String text, int start, int end, int color) {
        SpannableString spannable = new SpannableString(text);
        if (start >= 0 && start <= end && end <= text.length()) {
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
