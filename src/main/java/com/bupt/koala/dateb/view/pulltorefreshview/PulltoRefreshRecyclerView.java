/*
 * Puts a RecyclerView with a vertical LinearLayoutManager under the pull-to-refresh behavior of
 * the base class. The base constructor calls createRefreshableView, so the layout manager is in
 * place before the view is added, and setAdapter hands the adapter straight to that RecyclerView.
 */
package com.bupt.koala.dateb.view.pulltorefreshview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.bupt.koala.dateb.view.pulltorefreshview.base.PullToRefreshBase;

/**
 * Pull-to-refresh vertical list over a RecyclerView.
 */
public class PulltoRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PulltoRefreshRecyclerView(Context context) {
        super(context, null);
    }

    public PulltoRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context) {
        // Called from the superclass constructor, before this subclass's own fields are
        // initialized, so it uses only its argument.
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }
}
