package com.bupt.koala.dateb.view.tantanview;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.bupt.koala.dateb.activity.like.cardview.CardConfig;
import com.bupt.koala.dateb.activity.like.cardview.OnSwipeListener;

/**
 * Swipe handling of the card deck: only the top card (the last item) is swiped, left or right.
 * While it moves it tilts, the cards under it grow into place, and the listener hears
 * onSwiping(ratio from -1 to 1, CardConfig.SWIPING_LEFT / SWIPING_RIGHT / SWIPING_NONE). Swiped
 * out, the listener hears onSwiped(position, CardConfig.SWIPED_LEFT or SWIPED_RIGHT) and removes
 * the item from its data (or keeps it, and the card comes back); then the deck is laid out again,
 * and onSwipedClear follows when no card is left.
 */
public class TanTanCallback extends ItemTouchHelper.SimpleCallback {
    private final RecyclerView.Adapter adapter;
    private final OnSwipeListener listener;

    public TanTanCallback(RecyclerView recyclerView, RecyclerView.Adapter adapter, OnSwipeListener listener) {
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        boolean top = viewHolder.getAdapterPosition() == adapter.getItemCount() - 1;
        return top ? super.getSwipeDirs(recyclerView, viewHolder) : 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            listener.onSwiped(viewHolder, position,
                    direction == ItemTouchHelper.LEFT ? CardConfig.SWIPED_LEFT : CardConfig.SWIPED_RIGHT);
        }
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() == 0) listener.onSwipedClear();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        float threshold = recyclerView.getWidth() * getSwipeThreshold(viewHolder);
        float ratio = threshold == 0 ? 0 : Math.max(-1f, Math.min(1f, dX / threshold));
        viewHolder.itemView.setRotation(ratio * TanTanCardConfig.MAX_ROTATION);
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = recyclerView.getChildAt(i);
            int level = count - i - 1;
            if (child == viewHolder.itemView || level == 0) continue;
            float depth = level - Math.abs(ratio);
            child.setScaleX(1 - TanTanCardConfig.SCALE_GAP * depth);
            child.setScaleY(1 - TanTanCardConfig.SCALE_GAP * depth);
            child.setTranslationY(TanTanCardConfig.TRANS_Y_GAP * depth);
        }
        int direction = dX < 0 ? CardConfig.SWIPING_LEFT : dX > 0 ? CardConfig.SWIPING_RIGHT : CardConfig.SWIPING_NONE;
        listener.onSwiping(viewHolder, ratio, direction);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setRotation(0);
    }
}
