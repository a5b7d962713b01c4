/*
 * Shows a pull-to-refresh list of videos in a screen that hosts the YouTube player library,
 * fetching pages from UserNetManager and passing them to YouTuBeAdapter. initView sets up the
 * title bar, then initContent creates the list, attaches the adapter and starts the first load
 * behind a progress bar. Pull-down resets page to 1 and replaces the data, while pull-up appends
 * using the current page. Each load that parses advances page, and each pull also posts a delayed
 * message that ends the refresh animation a second later through BaseHandler and handleMessage.
 * onDestroy has the adapter release its thumbnail loaders.
 */
package com.bupt.koala.dateb.activity.youtube;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.HttpParseException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.view.MoerProgressbar;
import com.bupt.koala.dateb.view.pulltorefreshview.PulltoRefreshRecyclerView;
import com.bupt.koala.dateb.view.pulltorefreshview.base.PullToRefreshBase;
import com.google.android.youtube.player.YouTubeBaseActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public class YouTuBeActivity extends YouTubeBaseActivity implements View.OnClickListener,Handler.Callback{
    private FrameLayout content;
    private Handler handler;
    /**
     * Message codes posted by the two pull callbacks, which handleMessage tells apart; both lead
     * to the same completion call.
     */
    private static final int downRefresh = 3000;
    private static final int upLoadMore = 3001;
    private PulltoRefreshRecyclerView pulltoRefreshRecyclerView;
    /**
     * Next page to request. It starts at 1, is reset to 1 on pull-down, and is incremented only
     * after a response parses, so a failed load asks for the same page on the next pull-up.
     */
    private int page = 1;
    private YouTuBeAdapter youTuBeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_tu_be);
        initView();
    }

    private void initView(){
        content = (FrameLayout)findViewById(R.id.content);
        findViewById(R.id.left).setOnClickListener(this);
        TextView title = (TextView)findViewById(R.id.title);
        title.setText(R.string.pleasure_video);
        initContent();
    }

    private void initContent(){
        pulltoRefreshRecyclerView = new PulltoRefreshRecyclerView(this);
        pulltoRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        pulltoRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                page = 1;
                loadData(true);
                // The refresh indicator is stopped on a fixed one-second timer rather than when
                // the request finishes, so it can close before the data arrives.
                getHandler().sendEmptyMessageDelayed(downRefresh,1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadData(false);
                getHandler().sendEmptyMessageDelayed(upLoadMore,1000);
            }
        });
        youTuBeAdapter = new YouTuBeAdapter(this);
        pulltoRefreshRecyclerView.setAdapter(youTuBeAdapter);
        content.addView(pulltoRefreshRecyclerView);
        MoerProgressbar.show(this, 2);
        loadData(true);
    }

    private void loadData(final boolean isClear){
        // Requests the current page with 6 as the count. isClear is passed on to setData, so a
        // refresh replaces the list and a load-more appends, subject to the adapter's reset at 18
        // items.
        UserNetManager.getInstance().queryVideos(page, 6, new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                try {
                    List<YouTuBeBean> list =  UserNetManager.getInstance().parseQueryVideos(responseInfo.result.toString());

                    page ++;
                    youTuBeAdapter.setData(list,isClear);
                    MoerProgressbar.dismiss(YouTuBeActivity.this);
                } catch (HttpParseException e) {
                    e.printStackTrace();
                    MoerProgressbar.dismiss(YouTuBeActivity.this);
                    ToastUtils.shortToast(R.string.net_error);
                }
            }

            @Override
            public void onFailure(HttpException httpException, String msg) {
                MoerProgressbar.dismiss(YouTuBeActivity.this);
                ToastUtils.shortToast(R.string.net_error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left:
                finish();
                break;

        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case downRefresh:
                pulltoRefreshRecyclerView.onRefreshComplete();
                break;
            case upLoadMore:
                pulltoRefreshRecyclerView.onRefreshComplete();
                break;
        }
        return false;
    }

    /**
     * Creates the handler lazily on the main looper, so delayed messages are delivered on the UI
     * thread, where the list view can be touched.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new BaseHandler(Looper.getMainLooper(), this);
        }
        return handler;
    }

    /**
     * Forwards messages to the activity while holding it only weakly.
     */
    private static class BaseHandler extends Handler {

        private final WeakReference<YouTuBeActivity> outerReference;

        public BaseHandler(Looper mainLooper, YouTuBeActivity outerInstance) {
            super(mainLooper);
            outerReference = new WeakReference<>(outerInstance);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity has been garbage-collected are dropped
            // instead of keeping the activity alive.
            if (outerReference.get() != null) {
                outerReference.get().handleMessage(msg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Comes after super.onDestroy, so the loaders the adapter stored are released together
        // with the screen.
        youTuBeAdapter.releaseLoaders();
    }
}
