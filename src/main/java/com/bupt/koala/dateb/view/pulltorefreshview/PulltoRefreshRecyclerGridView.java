/*
 * Lays out the pull-to-refresh RecyclerView as a grid of COLUMNS columns by giving it a
 * GridLayoutManager in createRefreshableView; setAdapter and the pull behavior come from the list
 * class.
 */
package com.bupt.koala.dateb.view.pulltorefreshview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Pull-to-refresh grid of three columns over a RecyclerView.
 */
public class PulltoRefreshRecyclerGridView extends PulltoRefreshRecyclerView {
    private static final int COLUMNS = 3;

    public PulltoRefreshRecyclerGridView(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        return recyclerView;
    }
}
