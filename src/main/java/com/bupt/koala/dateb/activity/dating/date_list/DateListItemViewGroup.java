/*
 * Shows one pull-to-refresh list of dates, and the type string picks which list: "my_date",
 * "attending" or "invited". The adapter and the loader are both chosen by comparing type. Each
 * adapter is created on first use and then reused, and each loader asks UserNetManager for 20 rows
 * at a time. A pull-down asks for page 1 and replaces the rows, while a pull-up advances page and
 * appends, and the shared page and isFirstRequest fields change only in the refresh listener and
 * the network callbacks. The first page is requested as soon as the children are initialised, and
 * a type outside the three strings gets no adapter and loads nothing.
 */
package com.bupt.koala.dateb.activity.dating.date_list;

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
import com.bupt.koala.dateb.Utils.utils.LogUtils;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.EmptyViewGroup;
import com.bupt.koala.dateb.activity.dating.FindDatingAdapter;
import com.bupt.koala.dateb.activity.dating.dating_bean.ApplyDateBean;
import com.bupt.koala.dateb.activity.dating.dating_bean.DatingItemBean;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;
import com.bupt.koala.dateb.view.pulltorefreshview.PulltoRefreshRecyclerView;
import com.bupt.koala.dateb.view.pulltorefreshview.base.PullToRefreshBase;

import java.util.List;

public class DateListItemViewGroup extends BaseViewGroup {

    /**
     * Compared with equals against three fixed strings, so a null or unknown value leaves the list
     * without an adapter and without requests.
     */
    private String type;
    private FrameLayout content;
    private PulltoRefreshRecyclerView pulltoRefreshRecyclerView;
    private DateListAdapter dateListAdapter;
    private AttendingDateAdapter attendingDateAdapter;
    private FindDatingAdapter datingAdapter;

    /**
     * Pages are 1-based. Pull-up adds 1 before the request is sent and a failed pull-up takes it
     * back. Pull-down asks for page 1 and resets this to 1 only once its rows replace the list.
     */
    private int page = 1;
    /**
     * Stays true until a response brings at least one row. While it is true, an empty or
     * unparseable response swaps the list for the empty view; after any page has loaded, later
     * empty results only show a toast.
     */
    private boolean isFirstRequest = true;

    private String TAG = "DateListItemViewGroupTest";

    public DateListItemViewGroup(Context context, String type) {
        super(context);
        this.type = type;
    }

    @Override
    public int getRootViewResId() {
        return R.layout.date_list_item_view_group;
    }

    @Override
    public void onInitChildren() {
        content = getRootView().findViewById(R.id.content);
        // The recycler view is made in code and placed inside the content frame, so loadEmptyView
        // can replace it by clearing that frame.
        pulltoRefreshRecyclerView = new PulltoRefreshRecyclerView(getContext());
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which asks for the next
        // page.
        pulltoRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        pulltoRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadData(true);
                // The indicator is closed by a timed message one second later, not by the network
                // callback, so it closes whether or not the response has arrived; handleMessage
                // reacts to 3000.
                getHandler().sendEmptyMessageDelayed(3000,
                        1000L);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The page is advanced up front; it is reverted when the request fails or the
                // response cannot be parsed, but not when the result is empty.
                page += 1;
                loadData(false);
                getHandler().sendEmptyMessageDelayed(3001, 1000L);
            }
        });

        pulltoRefreshRecyclerView.setAdapter(getAdapter());
        content.addView(pulltoRefreshRecyclerView);
        // The first load runs here with isClear true, so page 1 is requested right after the
        // adapter is attached.
        loadData(true);
    }

    /**
     * Returns null for any type other than the three known strings.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        if ("my_date".equals(type)){
            return getDateAdapter();
        }else if ("invited".equals(type)){
            return getInvitedAdapter();
        }else if ("attending".equals(type)){
            return getAttendingDateAdapter();
        }
        return null;
    }

    private void loadData(final boolean isClear) {
        if ("my_date".equals(type)){
            loadMyDateData(isClear);
        }else if ("attending".equals(type)){
            loadAttendingData(isClear);
        }else if ("invited".equals(type)){
            loadInvitedData(isClear);
        }
    }

    private void loadInvitedData(final boolean isClear) {
        // A pull-down always sends page 1 while the field keeps its value until rows arrive. For
        // example, with page at 3 a pull-down sends 1, and only a non-empty reply sets page back
        // to 1.
        UserNetManager.getInstance().queryApplyDateLog("applyMyDate", isClear ? 1 : page, 20, new INetworkListener() {

            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                List<ApplyDateBean> list = null;
                try {
                    // A parse failure leaves list null, so the check below treats it like an empty
                    // result and shows the same toast and empty view.
                    list = UserNetManager.getInstance().parseQueryApplyDateLog(responseInfo.result.toString());
                    LogUtils.d(TAG,"loadInvitedData====" + list.toString());
                    LogUtils.d(TAG,"loadInvitedData====" + list.size());
                } catch (HttpParseException e) {
                    e.printStackTrace();
                    if (!isClear){
                        page -= 1;
                    }
                }
                if (list != null && list.size() > 0 ){
                    isFirstRequest = false;
                    if (isClear){
                        // The invited list is emptied and refilled with clear() and addAll(),
                        // while the other two loaders hand their rows to setData.
                        getInvitedAdapter().clear();
                        page = 1;
                    }
                    getInvitedAdapter().addAll(list);
                }else {
                    ToastUtils.shortToast(R.string.date_info_null);
                    if (isFirstRequest){
                        loadEmptyView();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (!isClear){
                    page -= 1;
                }
                ToastUtils.shortToast(R.string.net_error);
            }
        });
    }


    private void loadAttendingData(final boolean isClear) {
        UserNetManager.getInstance().queryApplyDateLog("myApplyDate", isClear ? 1 : page, 20, new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                try {
                    List<ApplyDateBean> list = UserNetManager.getInstance().parseQueryApplyDateLog(responseInfo.result.toString());
                    // The success branch sits inside the try, so a parse failure is handled wholly
                    // in the catch, which rolls back page and shows the same toast and empty view
                    // as an empty list.
                    if (list != null && list.size() > 0){
                        isFirstRequest = false;
                        if (isClear){
                            page = 1;
                        }
                        // isClear goes to the adapter with the rows, so it receives whether this
                        // reply is a reload or a further page.
                        getAttendingDateAdapter().setData(list,isClear);
                    }else {
                        ToastUtils.shortToast(R.string.date_info_null);
                        if (isFirstRequest){
                            loadEmptyView();
                        }
                    }
                } catch (HttpParseException e) {
                    e.printStackTrace();
                    if (!isClear){
                        page -= 1;
                    }
                    ToastUtils.shortToast(R.string.date_info_null);
                    if (isFirstRequest){
                        loadEmptyView();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (!isClear){
                    page -= 1;
                }
                ToastUtils.shortToast(R.string.net_error);
            }
        });

    }

    private void loadMyDateData(final boolean isClear) {
        // The argument order differs from queryApplyDateLog: the page size 20 comes before the
        // page number.
        UserNetManager.getInstance().queryDatesByTag("1", 20, isClear ? 1 : page, new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                List<DatingItemBean> list = null;
                try {
                    list = UserNetManager.getInstance().parseQueryDates(responseInfo.result.toString());
                } catch (HttpParseException e) {
                    e.printStackTrace();
                    if (!isClear) {
                        page -= 1;
                    }
                }
                if (list != null && list.size() > 0) {
                    isFirstRequest = false;
                    if (isClear) {
                        page = 1;
                    }
                    getDateAdapter().setData(list, isClear);
                } else {
                    ToastUtils.shortToast(R.string.date_info_null);
                    if (isFirstRequest) {
                        loadEmptyView();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (!isClear) {
                    page -= 1;
                }
                ToastUtils.shortToast(R.string.net_error);
            }
        });
    }






    /**
     * Created on first use and kept, so getAdapter and the loader work on the same instance.
     */
    private FindDatingAdapter getDateAdapter() {
        if (datingAdapter == null) {
            datingAdapter = new FindDatingAdapter(getContext(), -2146959358);
        }
        return datingAdapter;
    }

    private AttendingDateAdapter getAttendingDateAdapter() {
        if (attendingDateAdapter == null) {
            attendingDateAdapter = new AttendingDateAdapter(getContext(), -2146959357);
        }
        return attendingDateAdapter;
    }


    /**
     * Both codes only stop the refresh indicator, and every message is reported as handled by
     * returning true.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // 3000: pull-down refresh finished, 3001: load more finished
        switch (msg.what) {
            case 3000:
                pulltoRefreshRecyclerView.onRefreshComplete();
                break;

            case 3001:
                pulltoRefreshRecyclerView.onRefreshComplete();
                break;

        }
        return true;
    }

    /**
     * Builds a new EmptyViewGroup for the same type and replaces everything in content, the
     * recycler view included, with its root view.
     */
    private void loadEmptyView() {
        EmptyViewGroup emptyViewGroup = new EmptyViewGroup(getContext(), type);
        emptyViewGroup.createRootView(null);
        emptyViewGroup.init();
        content.removeAllViews();
        content.addView(emptyViewGroup.getRootView());
    }

    /**
     * Created on first use and then reused; getAdapter attaches this same instance for the invited
     * type, and loadInvitedData fills it.
     */
    public DateListAdapter getInvitedAdapter() {
        if (dateListAdapter == null){
            dateListAdapter = new DateListAdapter(getContext());
        }
        return dateListAdapter;
    }
}
