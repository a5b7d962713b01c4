package com.bupt.koala.dateb.view.tantanview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the last MAX_SHOW_COUNT items on top of each other, centred, the last item on top. Each
 * card below is SCALE_GAP smaller and TRANS_Y_GAP lower than the one above it.
 */
public class OverLayCardLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        for (int position = Math.max(0, count - TanTanCardConfig.MAX_SHOW_COUNT); position < count; position++) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view), height = getDecoratedMeasuredHeight(view);
            int left = (getWidth() - width) / 2, top = (getHeight() - height) / 2;
            layoutDecoratedWithMargins(view, left, top, left + width, top + height);
            int level = count - position - 1;
            float scale = 1 - TanTanCardConfig.SCALE_GAP * level;
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationY(TanTanCardConfig.TRANS_Y_GAP * level);
        }
    }
}
