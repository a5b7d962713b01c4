/*
 * Lets the user pick expected-partner tags from a list and returns them to the caller. The list is
 * filled from the code list stored under expectedPartner in the user code preferences and is shown
 * through SelectTagAdapter. Whatever the adapter reports from getExpects goes into the result as
 * the expects extra. Both the toolbar back view and key presses set that result, with result code
 * 0, before the screen closes.
 */
package com.bupt.koala.dateb.activity.me.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.activity.BaseActivity;
import com.bupt.koala.dateb.activity.me.adapter.SelectTagAdapter;
import com.umeng.analytics.MobclickAgent;

public class SelectTagActivity extends BaseActivity{
    @InjectView(R.id.rlv_selecttag)
    RecyclerView rlv;
    private SelectTagAdapter mAdapter;
    private SPUtils mSPUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecttag);
        ButterKnife.inject(this);
        mAdapter = new SelectTagAdapter(this);
        mSPUtils = new SPUtils(this);
        initView();
    }

    private void initView(){
        findViewById(R.id.selecttag_left).setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("expects", mAdapter.getExpects());
            setResult(0, data);
            finish();
        });
        rlv.setLayoutManager(new LinearLayoutManager(this));
        rlv.setAdapter(mAdapter);
        // The adapter must exist before this runs, which onCreate ensures by creating it before
        // calling initView.
        mAdapter.addAll(PreferencesManager.getInstance().getZiUserCodeSharedPreferences().getCodeList("expectedPartner"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);          //统计时长
        MobclickAgent.onPageStart(this.getComponentName().getClassName().toString()); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getComponentName().getClassName().toString());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent data = new Intent();
        data.putExtra("expects", mAdapter.getExpects());
        setResult(0, data);
        return super.onKeyDown(keyCode, event);
    }
}
