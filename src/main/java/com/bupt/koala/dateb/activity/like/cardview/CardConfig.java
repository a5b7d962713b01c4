/*
 * Holds fixed settings for the swipe card stack: how many cards are shown, offset, scale and
 * rotation. It also defines int flags for the swipe direction in progress and the finished swipe.
 * The two flag families share values (SWIPED_LEFT and SWIPING_NONE are both 0x01), so compare a
 * value only against its own family.
 */
package com.bupt.koala.dateb.activity.like.cardview;

public final class CardConfig {
    // 卡片默认最大显示数
    public static final int DEFAULT_SHOW_ITEM = 1;
    // 卡片默认Y轴偏移量
    public static final int DEFAULT_TRANSLATE_Y = 14;
    // 卡片默认大小缩放比例
    public static final float DEFAULT_SCALE = 0.1f;
    // 卡片默认旋转角度
    public static final float DEFAULT_ROTATE_DEGREE = 15.f;

    // 当前没有卡片滑动
    public static final int SWIPING_NONE = 0x01;
    // 当前卡片向左滑动
    public static final int SWIPING_LEFT = 0x04;
    // 当前卡片向右滑动
    public static final int SWIPING_RIGHT = 0x08;

    // 卡片已被左滑完成
    public static final int SWIPED_LEFT = 0x01;
    // 卡片已被右滑完成
    public static final int SWIPED_RIGHT = 0x04;
}
