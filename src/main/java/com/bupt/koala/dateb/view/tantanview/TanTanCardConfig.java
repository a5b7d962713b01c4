package com.bupt.koala.dateb.view.tantanview;

import android.content.Context;
import android.util.TypedValue;

import com.bupt.koala.dateb.activity.like.cardview.CardConfig;

/**
 * Look of the card deck, from the like page's CardConfig: how many cards show (the top one and
 * DEFAULT_SHOW_ITEM under it), how much smaller and lower each deeper card is, and how far the top
 * card tilts when swiped.
 */
public class TanTanCardConfig {
    public static int MAX_SHOW_COUNT = CardConfig.DEFAULT_SHOW_ITEM + 1;
    public static float SCALE_GAP = CardConfig.DEFAULT_SCALE;
    public static int TRANS_Y_GAP = CardConfig.DEFAULT_TRANSLATE_Y;
    public static float MAX_ROTATION = CardConfig.DEFAULT_ROTATE_DEGREE;

    /** Turns the vertical gap into pixels for this screen. */
    public static void initConfig(Context context) {
        TRANS_Y_GAP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                CardConfig.DEFAULT_TRANSLATE_Y, context.getResources().getDisplayMetrics());
    }
}
