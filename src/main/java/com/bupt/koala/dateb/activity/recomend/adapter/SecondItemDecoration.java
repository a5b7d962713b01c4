/*
 * Shifts RecyclerView items vertically by adapter position to give a staggered column layout.
 */
package com.bupt.koala.dateb.activity.recomend.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bupt.koala.dateb.R;

public class SecondItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view); // item position

        // Position 1 is pushed down by gap_50. From position 3 on, items whose position mod 3 is 1
        // (4, 7, ...) are pulled up by gap_10 and the rest (3, 5, 6, ...) by gap_60. Positions 0
        // and 2 keep the default offset.
        if ((position + 1) == 2) {
            outRect.top = (int) parent.getContext().getResources().getDimension(R.dimen.gap_50);

        } else if (position > 2 && (position + 1) % 3 != 2) {
            outRect.top = -(int) parent.getContext().getResources().getDimension(R.dimen.gap_60);
        } else if (position > 2 && (position + 1) % 3 == 2) {
            outRect.top = -(int) parent.getContext().getResources().getDimension(R.dimen.gap_10);
        }
    }

}
