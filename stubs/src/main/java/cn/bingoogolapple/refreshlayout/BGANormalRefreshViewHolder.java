// Replacement for cn.bingoogolapple:bga-refreshlayout BGANormalRefreshViewHolder: the header (pull-down
// state text) and, when loading more is enabled, the footer that BGARefreshLayout shows. Plain views,
// no resources.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Lazily builds gray centered text views: a header whose text the change methods rewrite, needing
 * getRefreshHeaderView first, and a footer only when loading more is enabled.
 */
public class BGANormalRefreshViewHolder {
    private final Context mContext;
    private final boolean mIsLoadingMoreEnabled;
    private TextView mHeader;
    private TextView mFooter;

    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mContext = context;
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
    }

    View getRefreshHeaderView() {
        if (mHeader == null) mHeader = newText("Pull down to refresh");
        return mHeader;
    }

    /** Null when loading more is disabled. */
    View getLoadMoreFooterView() {
        if (mIsLoadingMoreEnabled && mFooter == null) {
            mFooter = newText("Loading...");
            mFooter.setMinHeight(getHeaderHeight() * 2 / 3);
        }
        return mFooter;
    }

    int getHeaderHeight() {
        return (int) (60 * mContext.getResources().getDisplayMetrics().density);
    }

    void changeToPullDown() {
        mHeader.setText("Pull down to refresh");
    }

    void changeToReleaseRefresh() {
        mHeader.setText("Release to refresh");
    }

    void changeToRefreshing() {
        mHeader.setText("Refreshing...");
    }

    private TextView newText(String text) {
        TextView view = new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setText(text);
        return view;
    }
}
