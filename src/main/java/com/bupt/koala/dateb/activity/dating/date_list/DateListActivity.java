/*
 * Screen that hosts a DateListViewGroup under a top bar titled with the dates string. handleIntent
 * reads the "type" extra before initContent builds the group with that type. The group then
 * creates its root view with no parent, initializes, and is added to the content frame.
 */
package com.bupt.koala.dateb.activity.dating.date_list;

import android.view.View;
import android.widget.FrameLayout;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.base.baseview.BaseLibActivity;
import com.bupt.koala.dateb.base.baseview.TopBar;

public class DateListActivity extends BaseLibActivity {
    private FrameLayout content;//主界面
    private int type;

    @Override
    protected boolean handleIntent() {
        // A missing extra gives type 0, and the method returns true whatever the intent holds.
        type  = getIntent().getIntExtra("type",0);
        return true;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_date_list;
    }

    @Override
    protected View getContentRootView() {
        return null;
    }

    @Override
    protected void initTopBar() {
        TopBar topBar = new TopBar(getContext());
        topBar.setRootView(findViewById(R.id.top_bar));
        // The activity's click listener is handed to the top bar, so a tap on its view with id
        // left reaches onClick and finishes the screen.
        topBar.setOnClickListener(getOnClickListener());
        topBar.init();
        topBar.setTitle(getContext().getResources().getString(R.string.dates));
        topBar.setDividerInvisible();
    }

    @Override
    protected void initBottomBar() {

    }

    @Override
    protected void initContent() {
        content = (FrameLayout) findViewById(R.id.content);
        DateListViewGroup dateListViewGroup = new DateListViewGroup(getContext(), type);
        dateListViewGroup.createRootView(null);
        dateListViewGroup.init();
        content.addView(dateListViewGroup.getRootView());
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
            default:
                break;
        }
    }
}
