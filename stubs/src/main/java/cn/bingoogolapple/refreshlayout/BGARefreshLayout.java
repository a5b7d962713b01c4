// Replacement for cn.bingoogolapple:bga-refreshlayout BGARefreshLayout with the members the app calls:
// a vertical layout wrapping its one content child; pulling the content down past the header height
// (while the content is at its top) starts a refresh, and reaching the content's end starts loading
// more, both reported to the delegate.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class BGARefreshLayout extends LinearLayout {
    private static final int IDLE = 0, PULL_DOWN = 1, RELEASE_REFRESH = 2, REFRESHING = 3;
    private static final float PULL_RESISTANCE = 1.8f;

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** Returns true when more is being loaded; the layout then waits for endLoadingMore. */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private final int mTouchSlop;
    private BGARefreshLayoutDelegate mDelegate;
    private BGANormalRefreshViewHolder mHolder;
    private View mHeader;
    private View mFooter;
    private View mContent;
    private int mState = IDLE;
    private boolean mLoadingMore;
    private boolean mDragging;
    private float mDownY;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() != 1) throw new IllegalStateException("BGARefreshLayout must hold exactly one content view");
        mContent = getChildAt(0);
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        lp.height = 0;
        lp.weight = 1;
        // Only RecyclerView content gets this listener. The library also watches list, scroll and
        // web views; here those load more only through an upward drag.
        if (mContent instanceof RecyclerView) {
            ((RecyclerView) mContent).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null && adapter.getItemCount() > 0
                            && !recyclerView.canScrollVertically(1)) {
                        beginLoadingMore();
                    }
                }
            });
        }
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setRefreshViewHolder(BGANormalRefreshViewHolder holder) {
        if (mHeader != null) removeView(mHeader);
        if (mFooter != null) removeView(mFooter);
        mHolder = holder;
        mHeader = holder.getRefreshHeaderView();
        addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mFooter = holder.getLoadMoreFooterView();
        if (mFooter != null) {
            mFooter.setVisibility(GONE);
            addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void beginRefreshing() {
        if (mState == REFRESHING || mDelegate == null) return;
        mState = REFRESHING;
        if (mHolder != null) {
            // The header jumps straight to full height, while the library animates it open.
            setHeaderHeight(mHolder.getHeaderHeight());
            mHolder.changeToRefreshing();
        }
        mDelegate.onBGARefreshLayoutBeginRefreshing(this);
    }

    public void endRefreshing() {
        if (mState != REFRESHING) return;
        mState = IDLE;
        // The header collapses at once, while the library animates it closed.
        setHeaderHeight(0);
    }

    public void endLoadingMore() {
        mLoadingMore = false;
        if (mFooter != null) mFooter.setVisibility(GONE);
    }

    private void beginLoadingMore() {
        if (mLoadingMore || mState == REFRESHING || mFooter == null || mDelegate == null) return;
        if (mDelegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            mLoadingMore = true;
            mFooter.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                return startDragIfPulled(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging || startDragIfPulled(ev)) {
                    int height = (int) ((ev.getY() - mDownY - mTouchSlop) / PULL_RESISTANCE);
                    setHeaderHeight(Math.max(0, height));
                    boolean release = height >= mHolder.getHeaderHeight();
                    if (release && mState != RELEASE_REFRESH) {
                        mState = RELEASE_REFRESH;
                        mHolder.changeToReleaseRefresh();
                    } else if (!release && mState != PULL_DOWN) {
                        mState = PULL_DOWN;
                        mHolder.changeToPullDown();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    boolean refresh = mState == RELEASE_REFRESH;
                    mState = IDLE;
                    if (refresh) beginRefreshing();
                    if (mState != REFRESHING) setHeaderHeight(0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** A downward pull with the content at its top starts a drag; an upward one at its end loads more. */
    private boolean startDragIfPulled(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        boolean contentAtTop = mContent == null || !mContent.canScrollVertically(-1);
        boolean contentAtEnd = mContent == null || !mContent.canScrollVertically(1);
        if (dy > mTouchSlop && contentAtTop && mHolder != null && mState != REFRESHING) {
            mDragging = true;
        } else if (dy < -mTouchSlop && contentAtEnd) {
            beginLoadingMore();
        }
        return mDragging;
    }

    private void setHeaderHeight(int height) {
        if (mHeader == null) return;
        mHeader.getLayoutParams().height = height;
        mHeader.requestLayout();
    }
}
