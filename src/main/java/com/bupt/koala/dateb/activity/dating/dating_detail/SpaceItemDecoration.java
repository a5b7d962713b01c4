package com.bupt.koala.dateb.activity.dating.dating_detail;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of the interested-user avatars in the date detail: from the second avatar on, each one
 * is pulled 10 dp to the left so that it overlaps the one before (the shadow item draws the edge).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Position 0 and NO_POSITION (-1) keep the default offsets.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = -(int) (10 * parent.getContext().getResources().getDisplayMetrics().density);
        }
    }
}
