/*
 * Shows a pull-to-refresh list of dating posts that UserNetManager fetches page by page. The base
 * view group builds the list inside the content frame through getRootViewResId and onInitChildren.
 * It then calls onRequestLoadData with the request code registered in getDataRefreshTasks, which
 * loads the first page under a progress bar. Pulling down reloads page 1 and replaces the
 * adapter's data, while pulling up requests the page held in the page field and appends it. Each
 * pull also posts a delayed message, and handleMessage uses it to end the refresh animation.
 */
package com.bupt.koala.dateb.activity.dating;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.HttpParseException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.dating.dating_bean.DatingItemBean;
import com.bupt.koala.dateb.base.DataRefreshTask;
import com.bupt.koala.dateb.base.IDataRefreshTask;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;
import com.bupt.koala.dateb.view.MoerProgressbar;
import com.bupt.koala.dateb.view.pulltorefreshview.PulltoRefreshRecyclerView;
import com.bupt.koala.dateb.view.pulltorefreshview.base.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class FindDatingViewGroup extends BaseViewGroup {
    private FrameLayout content;
    private PulltoRefreshRecyclerView pullToRefreshRecyclerView;
    private FindDatingAdapter findDatingAdapter = new FindDatingAdapter(getContext(), -2146959359);
    /**
     * Next page to request on pull-up. It moves only when a response parses to a non-empty list,
     * so a failed or empty load retries the same page.
     */
    private int page = 1;

    @Override
    public int getRootViewResId() {
        return R.layout.dating_object_view_group;
    }

    @Override
    public List<IDataRefreshTask> getDataRefreshTasks() {
        List<IDataRefreshTask> task = new ArrayList<>();
        task.add(new DataRefreshTask(268500996, 0));
        return task;
    }

    @Override
    public void onInitChildren() {
        content = (FrameLayout) getRootView().findViewById(R.id.content);
        pullToRefreshRecyclerView = new PulltoRefreshRecyclerView(getContext());
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getFindDatingData(true);
                // The refresh indicator is closed by a one-second timer started with the request,
                // whether or not the response has arrived.
                getHandler().sendEmptyMessageDelayed(3000, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getFindDatingData(false);
                getHandler().sendEmptyMessageDelayed(3001, 1000);
            }
        });
        pullToRefreshRecyclerView.setAdapter(findDatingAdapter);
        content.addView(pullToRefreshRecyclerView);
    }

    @Override
    public void onRequestLoadData(int requestCode) {
        // Only the code added in getDataRefreshTasks starts a load; any other code is ignored.
        if (requestCode == 268500996) {
            getFindDatingData(true);
            MoerProgressbar.show(getContext(),2);
        }
    }

    private void getFindDatingData(final boolean isClear) {
        // A refresh always asks for page 1, and a load-more asks for the stored page.
        UserNetManager.getInstance().queryDates(isClear ? 1 : page, new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                List<DatingItemBean> list = null;
                try {
                    list = UserNetManager.getInstance().parseQueryDates(responseInfo.result.toString());
                } catch (HttpParseException e) {
                    // On a parse failure the list stays null, so the adapter contents and page are
                    // left as they were.
                    e.printStackTrace();
                }
                if (list != null && list.size() > 0) {
                    // Example: page starts at 1, and a refresh that returns items sets it to 2. A
                    // following pull-up then requests page 2 and, if items come back, sets it to
                    // 3.
                    page = isClear ? 2 : page + 1;
                    findDatingAdapter.setData(list, isClear);
                }
                // Dismissed on success and on failure, closing the bar shown by onRequestLoadData.
                MoerProgressbar.dismiss(getContext());
            }

            @Override
            public void onFailure(HttpException httpException, String msg) {
                ToastUtils.shortToast(R.string.net_error);
                MoerProgressbar.dismiss(getContext());
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 3000:
                pullToRefreshRecyclerView.onRefreshComplete();
                break;
            case 3001:
                pullToRefreshRecyclerView.onRefreshComplete();
                break;

        }
        // Every message is reported as handled, including codes other than 3000 and 3001.
        return true;
    }

    public FindDatingViewGroup(Context context) {
        super(context);
    }
}
