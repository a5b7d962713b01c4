/*
 * Adapts a RecyclerView adapter so that fixed header and footer views come before and after its
 * items in one position space. Positions below the header count map to headers, the next
 * innerAdapter.getItemCount() positions to inner items shifted down by that count, and the rest to
 * footers. View types, binding, change notices and the grid span lookup all apply this same
 * mapping.
 */
package com.bupt.koala.dateb.view.pulltorefreshview.internal;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter showing the wrapped adapter's items between added header views and footer views, each
 * of which spans a whole grid row. Changes of the wrapped adapter are passed on.
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each header gets view type HEADER_TYPE_BASE plus its index and each footer FOOTER_TYPE_BASE
     * plus its index; inner view types must avoid these values, or onCreateViewHolder would return
     * a header or footer view for them.
     */
    private static final int HEADER_TYPE_BASE = 100000;
    private static final int FOOTER_TYPE_BASE = 200000;
    private final SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    private final SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();
    private final RecyclerView.Adapter innerAdapter;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        innerAdapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Inner positions are shifted by the current number of headers to become positions
                // in this adapter.
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        // Keys grow with each add, so the sparse array's key order equals add order and keyAt(i)
        // is the i-th header added.
        headerViews.put(HEADER_TYPE_BASE + headerViews.size(), view);
    }

    public void addFootView(View view) {
        footerViews.put(FOOTER_TYPE_BASE + footerViews.size(), view);
    }

    private boolean isHeaderOrFooter(int position) {
        return position < headerViews.size() || position >= headerViews.size() + innerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = headerViews.size();
        // With 2 headers, 5 items and 1 footer (count 8), positions 0 and 1 give types 100000 and
        // 100001, positions 2 to 6 give the inner types of items 0 to 4, and position 7 gives
        // footer index 7 - 2 - 5 = 0, type 200000.
        if (position < headers) return headerViews.keyAt(position);
        int inner = innerAdapter.getItemCount();
        if (position >= headers + inner) return footerViews.keyAt(position - headers - inner);
        return innerAdapter.getItemViewType(position - headers);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A header or footer type maps to the stored view itself in a bare holder; any other type
        // goes to the inner adapter.
        View fixed = headerViews.get(viewType, footerViews.get(viewType));
        if (fixed != null) return new RecyclerView.ViewHolder(fixed) {
        };
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views need no binding.
        if (isHeaderOrFooter(position)) return;
        innerAdapter.onBindViewHolder(holder, position - headerViews.size());
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + innerAdapter.getItemCount() + footerViews.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        innerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager already set on the RecyclerView when the adapter attaches gets
        // its span lookup wrapped.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers and footers take every span so each fills a whole row; inner
                    // positions are shifted back before the original lookup is asked.
                    if (isHeaderOrFooter(position)) return grid.getSpanCount();
                    return inner.getSpanSize(position - headerViews.size());
                }
            });
        }
    }
}
