/*
 * Shows list rows grouped into sections by the adapter's header ids, with the current section's
 * header pinned over the top of the list. setAdapter wraps the caller's adapter in a
 * SectionAdapter, whose getView builds each row as a vertical SectionRow with the section header
 * above the item when the row starts a section and the footer below it when the row ends one.
 * StickyListView, which the pull-to-refresh base creates as its refreshable view, then draws a
 * second copy of the header over the rows as they scroll.
 */
package com.bupt.koala.dateb.view.pulltorefreshview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bupt.koala.dateb.view.pulltorefreshview.base.PullToRefreshBase;

/**
 * Pull-to-refresh list of sections: each section's header view is shown above its first row and
 * its footer view below its last row, and the header of the section at the top stays pinned to
 * the top of the list while its rows scroll under it, pushed up by the next section's header.
 */
public class PullToRefreshStickyListView extends PullToRefreshBase<ListView> {

    public PullToRefreshStickyListView(Context context) {
        super(context, null);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new StickyListView(context);
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        // A new SectionAdapter is made on each call, and StickyListView draws a pinned header only
        // while the list's adapter is a SectionAdapter.
        getRefreshableView().setAdapter(new SectionAdapter(adapter));
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }

    /** ListView that draws the pinned header of the top section over its rows. */
    private static class StickyListView extends ListView {
        /**
         * Kept between frames and passed back to getHeaderView as its convertView, so the inner
         * adapter can rebind it instead of creating a view on every draw.
         */
        private View pinnedHeader;

        StickyListView(Context context) {
            super(context);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // Rows are drawn first so the pinned header lands on top of them.
            super.dispatchDraw(canvas);
            ListAdapter adapter = getAdapter();
            if (!(adapter instanceof SectionAdapter) || getChildCount() == 0) return;
            SectionAdapter sections = (SectionAdapter) adapter;
            int first = getFirstVisiblePosition();
            // Nothing is pinned while the first visible row's top is at or below zero; once that
            // row starts to scroll off, its section's header is drawn over it.
            if (first >= sections.getCount() || getChildAt(0).getTop() >= 0) return;
            // The position passed is the first visible row, which may be any row inside its
            // section rather than the section's first row.
            pinnedHeader = sections.inner.getHeaderView(first, pinnedHeader, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            ViewGroup.LayoutParams lp = pinnedHeader.getLayoutParams();
            // A positive fixed height in the header's layout params is used exactly; otherwise,
            // including when it has no params, the header measures to its content.
            int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            pinnedHeader.layout(0, 0, width, pinnedHeader.getMeasuredHeight());
            int top = 0;
            // When the second visible row begins a new section, its inline header pushes the
            // pinned one up. For a 40 px pinned header and a second row whose top is 30, top =
            // min(0, 30 - 40) = -10, so the header is drawn 10 px above the list's top edge.
            if (getChildCount() > 1 && sections.isSectionStart(first + 1)) {
                top = Math.min(0, getChildAt(1).getTop() - pinnedHeader.getMeasuredHeight());
            }
            int save = canvas.save();
            canvas.translate(getPaddingLeft(), top);
            pinnedHeader.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    /** Wraps each row of the inner adapter with its section's header and footer where due. */
    private static class SectionAdapter extends BaseAdapter {
        final StickyListHeadersAdapter inner;

        SectionAdapter(StickyListHeadersAdapter inner) {
            this.inner = inner;
            // Changes in the wrapped adapter are passed on so the ListView observing this wrapper
            // rebuilds its rows.
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        /**
         * Position 0 always starts a section, and a position at or past the count never does,
         * which is why getView checks the last position separately for the footer.
         */
        boolean isSectionStart(int position) {
            return position == 0 || position < getCount() && inner.getHeaderId(position) != inner.getHeaderId(position - 1);
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        /**
         * View types pass through unchanged, so the ListView recycles a SectionRow only into a
         * position of the same inner type and row.item stays a fitting convertView for
         * inner.getView.
         */
        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SectionRow row = convertView instanceof SectionRow ? (SectionRow) convertView : new SectionRow(parent.getContext());
            // A recycled row may still hold another position's header or footer, so every child is
            // removed and only the parts due here are added back.
            row.removeAllViews();
            if (isSectionStart(position)) {
                row.header = inner.getHeaderView(position, row.header, parent);
                row.addView(row.header);
            }
            row.item = inner.getView(position, row.item, parent);
            row.addView(row.item);
            // With header ids [5, 5, 7], row 0 gets the header, row 1 the footer because row 2's
            // id differs, and row 2 both, its footer because it is the last position.
            if (isSectionStart(position + 1) || position == getCount() - 1) {
                row.footer = inner.getFooterView(position, row.footer, parent);
                row.addView(row.footer);
            }
            return row;
        }
    }

    /**
     * The fields remember each part so it can be offered back to the inner adapter when the row is
     * recycled.
     */
    private static class SectionRow extends LinearLayout {
        View header, item, footer;

        SectionRow(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }
    }
}
