/*
 * Hosts the membership purchase screen: a banner group in the top area and a MultiTypeViewGroup in
 * the content area, which is built with the multiType read from the intent. The intent extras are
 * multiType (default 1), eventLog and sourcePage; eventLog is sent as an event value when data is
 * initialised. Finishing from the left button or from any other path first starts MainActivity
 * when the screen was opened from one of two named source pages. Activity results are passed on to
 * the content group.
 */
package com.bupt.koala.dateb.activity.me.buy;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.activity.MainActivity;
import com.bupt.koala.dateb.base.baseview.BaseLibActivity;

public class MultiTypeBuyActivity extends BaseLibActivity {

    private int multiType;
    private String eventLog;
    private String sourcePage;
    private MultiTypeViewGroup multiTypeViewGroup;

    @Override
    protected boolean handleIntent() {
        getIntent();
        multiType = getIntent().getIntExtra("multiType", 1);
        eventLog = getIntent().getStringExtra("eventLog");
        sourcePage = getIntent().getStringExtra("sourcePage");
        // A null or empty eventLog becomes "", so the event call in initData always gets a
        // non-null value.
        if (TextUtils.isEmpty(eventLog)) {
            eventLog = "";
        }
        return true;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_multitype_buy;
    }

    @Override
    protected View getContentRootView() {
        return null;
    }

    @Override
    protected void initTopBar() {
        FrameLayout banner_content = (FrameLayout) findViewById(R.id.banner_content);
        // Each group follows the same order: create the root view against its container, run init,
        // then add the root view to the container.
        MultiBuyBannerViewGroup multiBuyBannerViewGroup = new MultiBuyBannerViewGroup(getContext());
        multiBuyBannerViewGroup.createRootView(banner_content);
        multiBuyBannerViewGroup.init();
        banner_content.addView(multiBuyBannerViewGroup.getRootView());
    }

    @Override
    protected void initContent() {
        FrameLayout content = (FrameLayout) findViewById(R.id.buy_content);
        // Kept in a field so that onActivityResult can forward results to it later.
        multiTypeViewGroup = new MultiTypeViewGroup(getContext(), multiType);
        multiTypeViewGroup.createRootView(content);
        multiTypeViewGroup.init();
        content.addView(multiTypeViewGroup.getRootView());
    }

    @Override
    protected void initBottomBar() {
        // Only the left view is wired up; onClick handles it by finishing.
        findViewById(R.id.left).setOnClickListener(getOnClickListener());
    }

    @Override
    protected void initData() {
        EventLogAgentUtil.onEventValue("vipPage_comein_2", eventLog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // Runs before super.finish, so MainActivity is started while this activity is closing.
        isNeedToMain();
        super.finish();
    }

    private void isNeedToMain() {
        if(TextUtils.isEmpty(sourcePage))
            return;

        // Exact string match; any other non-empty sourcePage just closes the screen.
        if("TextureVideoRecordActivity".equals(sourcePage)
                || "RegisterPage".equals(sourcePage)) {
            skipToMain();
        }
    }

    private void skipToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The group is null until initContent has run, so a result that arrives before then is
        // dropped.
        if (multiTypeViewGroup != null) multiTypeViewGroup.onActivityResult(requestCode, resultCode, data);
    }
}
