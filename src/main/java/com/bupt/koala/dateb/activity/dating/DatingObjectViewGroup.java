/*
 * Pull-to-refresh list of dating entries, fetched page by page through UserNetManager.queryMyDates
 * and shown by a FindDatingAdapter. Pulling down, or the registered refresh task, reloads page 1
 * and replaces the list. Pulling up requests the stored page and appends it. The page counter
 * advances only when a non-empty page is parsed, so empty or failed replies repeat the same page
 * next time. Each pull also posts a delayed message that handleMessage turns into
 * onRefreshComplete, ending the indicator after one second whatever the network result.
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
import com.bupt.koala.dateb.view.pulltorefreshview.PulltoRefreshRecyclerView;
import com.bupt.koala.dateb.view.pulltorefreshview.base.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/*
 * 约会对象列表
 */

public class DatingObjectViewGroup extends BaseViewGroup {
    private PulltoRefreshRecyclerView pullToRefreshRecyclerView;
    private FindDatingAdapter findDatingAdapter;
    /**
     * Next page to request on load-more. It starts at 1 and becomes 2 after any refresh that
     * returns data.
     */
    private int page=1;

    public DatingObjectViewGroup(Context context) {
        super(context);
        // 约会对象页的任务id，用于点击统计
        findDatingAdapter=new FindDatingAdapter(getContext(),-2146959358);
    }

    @Override
    public int getRootViewResId() {
        return R.layout.dating_object_view_group;
    }

    @Override
    public void onInitChildren() {
        FrameLayout content=(FrameLayout)this.getRootView().findViewById(R.id.content);
        pullToRefreshRecyclerView = new PulltoRefreshRecyclerView(getContext());
        // BOTH enables pull-down refresh and pull-up load-more on the same list.
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>(){

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getDatingObjectData(true);
                // 1秒后停止刷新
                getHandler().sendEmptyMessageDelayed(3000,1000);
            }


            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getDatingObjectData(false);
                // 1秒后停止加载更多
                getHandler().sendEmptyMessageDelayed(3001,1000);
            }
        });
        pullToRefreshRecyclerView.setAdapter(findDatingAdapter);
        content.addView(pullToRefreshRecyclerView);
    }

    /**
     * When isClear is true, this requests page 1 and replaces the adapter data; when false, it
     * requests the stored page and appends. Example: page is 3 and load-more returns 10 items, so
     * page becomes 4; a later refresh with data sets it back to 2.
     */
    private void getDatingObjectData(final boolean isClear) {
        UserNetManager.getInstance().queryMyDates(isClear ? 1 : page, new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                List<DatingItemBean> list = null;
                try {
                    // A parse failure is only printed, so list stays null and nothing below runs.
                    list = UserNetManager.getInstance().parseQueryDates(responseInfo.result.toString());
                } catch (HttpParseException e) {
                    e.printStackTrace();
                }
                // Null or empty results leave both page and adapter unchanged, so the next
                // load-more asks for the same page again.
                if (list != null && list.size() > 0) {
                    page = isClear ? 2 : page + 1;
                    findDatingAdapter.setData(list,isClear);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Failure shows a short toast; page and adapter data stay as they were.
                ToastUtils.shortToast(R.string.net_error);
            }
        });
    }

    @Override
    public List<IDataRefreshTask> getDataRefreshTasks() {
        List<IDataRefreshTask> task=new ArrayList<>();
        // Registers one task whose id matches the single case handled in onRequestLoadData.
        task.add(new DataRefreshTask(268500997,0));
        return task;
    }

    @Override
    public void onRequestLoadData(int taskId) {
        switch (taskId){
            case 268500997:{
                getDatingObjectData(true);
                break;
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 3000 and 3001 are the codes posted by the pull-down and pull-up listeners, and both end
        // the indicator. True is returned for every message, handled or not.
        switch (msg.what){
            case 3000:{
                pullToRefreshRecyclerView.onRefreshComplete();
                break;
            }
            case 3001:{
                pullToRefreshRecyclerView.onRefreshComplete();
                break;
            }
        }
        return true;
    }
}
