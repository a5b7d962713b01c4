/*
 * Shows the current user's visitor records from Realm, newest first, in a pull-to-refresh
 * RecyclerView. onCreate injects views, opens Realm and starts a refresh. Each refresh clears the
 * adapter, queries VisitorBean rows for the signed-in uid sorted by date descending, and decodes
 * each stored UserInfo JSON. On destroy it rewrites every row's JSON with unread set to 0 in a
 * single transaction, then closes Realm.
 */
package com.bupt.koala.dateb.activity.message.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.activity.message.adapter.VisitorAdapter;
import com.bupt.koala.dateb.activity.message.bean.VisitorBean;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class VisitorActivity extends AppCompatActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {


    private VisitorAdapter mAdapter;
    /**
     * Opened in onCreate and closed at the end of onDestroy; both the refresh and the destroy
     * queries use it.
     */
    private Realm mRealm;

    @InjectView(R.id.bga_likelist)
    BGARefreshLayout bga;
    @InjectView(R.id.rlv_likelist)
    RecyclerView rlv;

    RealmResults<VisitorBean> results;

    /**
     * Never read or changed here; loading more is refused, so every row comes in one refresh.
     */
    int page = 1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor);
        ButterKnife.inject(this);

        mRealm = Realm.getDefaultInstance();

        mAdapter = new VisitorAdapter(this);
        initView();
        // The first load goes through the same delegate callback as a manual pull.
        bga.beginRefreshing();
    }

    private void initView() {
        findViewById(R.id.visitor_left).setOnClickListener(v -> finish());
        bga.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, false));
        bga.setDelegate(this);
        RecyclerView.LayoutManager lm = new LinearLayoutManager(this);
        rlv.setLayoutManager(lm);
        rlv.setAdapter(mAdapter);
    }




    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        // Cleared first so a repeated pull does not append the same records twice.
        mAdapter.clear();

        results = mRealm.where(VisitorBean.class).equalTo("myUid", App.getInstance().getUserInfo().getUid()).findAllSorted("date", Sort.DESCENDING);
        Gson gson = new Gson();
        List<UserInfo> list = new ArrayList<>();
        for (VisitorBean bean : results) {
            UserInfo userInfo = gson.fromJson(bean.getUserInfo(), UserInfo.class);
            // A row that is not a visitor entry is shown as liked: isVisitor true gives like
            // false, and false gives true.
            userInfo.setLike(!bean.isVisitor());
            list.add(userInfo);
        }

        mAdapter.addAll(list);
        // Ends the spinner after the adapter has been filled, since the query and decoding here
        // run synchronously.
        refreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false declines every load-more request.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getComponentName().getClassName().toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getComponentName().getClassName().toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Queried again, not taken from the results field, so the rows are current at teardown.
        RealmResults<VisitorBean> results = mRealm.where(VisitorBean.class).equalTo("myUid", App.getInstance().getUserInfo().getUid()).findAllSorted("date", Sort.DESCENDING);
        Gson gson = new Gson();
        mRealm.beginTransaction();
        for (VisitorBean bean : results) {
            UserInfo userInfo = gson.fromJson(bean.getUserInfo(), UserInfo.class);
            userInfo.setUnread(0);
            // UserInfo is stored as JSON, so resetting unread means decoding, changing and
            // re-encoding the whole object.
            bean.setUserInfo(gson.toJson(userInfo));
            mRealm.insertOrUpdate(bean);
        }
        mRealm.commitTransaction();
        // Closed only after the commit, because every write above needs this instance open.
        mRealm.close();

    }

}
