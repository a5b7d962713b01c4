/*
 * Callback contract a card-swiping view reports to: drag progress as a ratio, the finished choice
 * for one card at its adapter position, and the end of swiping.
 */
package com.bupt.koala.dateb.activity.like.cardview;

import android.support.v7.widget.RecyclerView;

/**
 * 当前卡片滑动的监听者
 *
 * @description onSwiping 卡片当前滑动的角度
 *              onSwiped  卡片滑动完成的抉择
 *              onSwipedClear  当前卡片滑动全部结束
 */
public interface OnSwipeListener<T> {
    void onSwiping(RecyclerView.ViewHolder d, float ratio, int direction);

    void onSwiped(RecyclerView.ViewHolder d, int position, int direction);

    void onSwipedClear();
}
