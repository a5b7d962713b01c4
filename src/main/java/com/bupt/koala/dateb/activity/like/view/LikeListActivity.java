/*
 * Each tab is a LikeListPage, created the first time its tab is picked and then kept in pages, so
 * switching tabs only swaps its root view in the content frame. A page talks to queryAdmireLog and
 * keeps a page counter that is bumped before a pull-up and rolled back when that page fails or is
 * empty. A page is marked read through readLog on its first non-empty reply. When that first reply
 * is empty, the list is swapped for the empty view.
 */
package com.bupt.koala.dateb.activity.like.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.manager.user.UserManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.HttpParseException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.EmptyViewGroup;
import com.bupt.koala.dateb.activity.like.adapter.LikeListAdapter;
import com.bupt.koala.dateb.base.baseview.BaseLibActivity;
import com.bupt.koala.dateb.base.baseview.TopBar;
import com.bupt.koala.dateb.view.pulltorefreshview.PulltoRefreshRecyclerView;
import com.bupt.koala.dateb.view.pulltorefreshview.base.PullToRefreshBase;

import java.util.Arrays;
import java.util.List;

/**
 * The like lists in three tabs: who liked me ("likeMe"), whom I liked ("iLike") and mutual likes
 * ("match"), each from the admire log of that tag. The "type" extra picks the first tab. A tab
 * loads when first shown and keeps its pages; its unread rows are marked read after its first
 * page arrives.
 */
public class LikeListActivity extends BaseLibActivity {

    /**
     * Its order must match the tabs array, the pages slots and the indexes in onClick.
     */
    private static final List<String> TYPES = Arrays.asList("likeMe", "iLike", "match");
    private static final int PAGE_SIZE = 20;

    private String type;
    private FrameLayout content;
    private View[] tabs;
    /**
     * A slot stays null until its tab is first shown.
     */
    private final LikeListPage[] pages = new LikeListPage[3];

    @Override
    protected boolean handleIntent() {
        type = getIntent().getStringExtra("type");
        // A missing or unknown extra falls back to the first tab.
        if (!TYPES.contains(type)) {
            type = "likeMe";
        }
        return true;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_like_list;
    }

    @Override
    protected View getContentRootView() {
        return null;
    }

    @Override
    protected void initTopBar() {
        TopBar topBar = new TopBar(getContext());
        topBar.setRootView(findViewById(R.id.top_bar));
        topBar.setOnClickListener(getOnClickListener());
        topBar.init();
        topBar.initTitle(0, R.drawable.white_left_back, R.string.like_list_title, 0, 0);
        topBar.setDividerInvisible();
    }

    @Override
    protected void initContent() {
        content = (FrameLayout) findViewById(R.id.like_list_content);
        tabs = new View[]{findViewById(R.id.like_list_like_me), findViewById(R.id.like_list_i_like), findViewById(R.id.like_list_match)};
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        // indexOf is always 0 to 2 here, because handleIntent has already checked the type.
        onTopItemClick(TYPES.indexOf(type));
    }

    @Override
    protected void initBottomBar() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.like_list_like_me:
                onTopItemClick(0);
                break;
            case R.id.like_list_i_like:
                onTopItemClick(1);
                break;
            case R.id.like_list_match:
                onTopItemClick(2);
                break;
        }
    }

    private void onTopItemClick(int item) {
        // Only the picked tab gets the solid background; the other two get the outline.
        tabs[0].setBackgroundResource(item == 0 ? R.drawable.pink_solid_corner_7_bg_left : R.drawable.pink_stroke_corner_7_bg_left);
        tabs[1].setBackgroundResource(item == 1 ? R.drawable.pink_bg_corner : R.drawable.pink_stroke_bg);
        tabs[2].setBackgroundResource(item == 2 ? R.drawable.pink_solid_corner_7_bg_right : R.drawable.pink_stroke_corner_7_bg_right);
        // The constructor starts the first load, so a tab makes its first request the first time
        // it is picked.
        if (pages[item] == null) {
            pages[item] = new LikeListPage(TYPES.get(item));
        }
        // Only the root view moves; the page and its adapter live on, so going back to a tab shows
        // its rows again without a request.
        content.removeAllViews();
        content.addView(pages[item].root);
    }

    /**
     * One tab: a pull-to-refresh list, or the empty view when its first load brings nothing.
     */
    private class LikeListPage implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
        private final String type;
        private final FrameLayout root;
        private final PulltoRefreshRecyclerView listView;
        private final LikeListAdapter adapter;
        /**
         * Number of the last page loaded; a pull-up bumps it first and the request then asks for
         * that page.
         */
        private int page = 1;
        /**
         * Stays true until a reply brings rows. While true, an empty reply shows the empty view
         * and not the no-more toast.
         */
        private boolean isFirstRequest = true;

        LikeListPage(String type) {
            this.type = type;
            root = new FrameLayout(getContext());
            listView = new PulltoRefreshRecyclerView(getContext());
            // Pulling down reloads page 1; pulling up asks for the next page.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnRefreshListener(this);
            adapter = new LikeListAdapter(getContext(), type);
            listView.setAdapter(adapter);
            root.addView(listView);
            loadData(true);
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            loadData(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            // With pages 1 and 2 loaded this asks for 3; if page 3 fails or is empty, the counter
            // goes back to 2.
            page += 1;
            loadData(false);
        }

        /**
         * isClear true replaces the list, false appends a page. A page that fails or brings
         * nothing is not counted, so the next pull-up asks for it again.
         */
        private void loadData(final boolean isClear) {
            // A refresh always asks for page 1, whatever the counter is, and resets it only when
            // rows come back.
            UserNetManager.getInstance().queryAdmireLog(type, isClear ? 1 : page, PAGE_SIZE, new INetworkListener() {
                @Override
                public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                    // The spinner is stopped first so that every branch below ends the pull.
                    listView.onRefreshComplete();
                    List<LikeListBean> list = null;
                    try {
                        list = UserNetManager.getInstance().parseQueryAdmireLog(responseInfo.result.toString());
                    } catch (HttpParseException e) {
                        e.printStackTrace();
                        if (!isClear) {
                            page -= 1;
                        }
                        ToastUtils.shortToast(R.string.net_error);
                        return;
                    }
                    if (list != null && list.size() > 0) {
                        // "iLike" rows carry no unread mark.
                        if (isFirstRequest && !"iLike".equals(type)) {
                            // readLog runs once per page object, after its first non-empty reply.
                            UserManager.getInstance().readLog(type);
                        }
                        isFirstRequest = false;
                        if (isClear) {
                            // Old rows are dropped only now, so a refresh that fails or brings
                            // nothing keeps what is shown.
                            adapter.clear();
                            page = 1;
                        }
                        adapter.addAll(list);
                    } else {
                        if (!isClear) {
                            page -= 1;
                        }
                        if (isFirstRequest) {
                            // This replaces the list inside root, so the tab can no longer be
                            // pulled.
                            loadEmptyView();
                        } else {
                            ToastUtils.shortToast(R.string.no_more);
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    listView.onRefreshComplete();
                    if (!isClear) {
                        page -= 1;
                    }
                    ToastUtils.shortToast(R.string.net_error);
                }
            });
        }

        private void loadEmptyView() {
            EmptyViewGroup emptyViewGroup = new EmptyViewGroup(getContext(), type);
            emptyViewGroup.createRootView(null);
            emptyViewGroup.init();
            // Removes the list view so that the empty view takes its place in the same root.
            root.removeAllViews();
            root.addView(emptyViewGroup.getRootView());
        }
    }
}
