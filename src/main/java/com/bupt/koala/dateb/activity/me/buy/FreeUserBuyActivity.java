/*
 * Hosts the free-trial purchase screen. It reads the source page and an event label from the
 * launching intent, builds a top bar with a close icon, and places a FreeUsedBuyViewGroup in the
 * content frame. When the screen finishes, it also starts MainActivity if the source is one of
 * four named sign-up or recording pages. Activity results and destruction are passed on to the
 * view group.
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
import com.bupt.koala.dateb.base.baseview.TopBar;

public class FreeUserBuyActivity extends BaseLibActivity {
    private FreeUsedBuyViewGroup freeUsedBuyViewGroup;
    private String eventLog;
    private String sourcePage;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_free_user_buy;
    }

    @Override
    protected View getContentRootView() {
        return null;
    }

    @Override
    protected boolean handleIntent() {
        eventLog = getIntent().getStringExtra("eventLog");
        sourcePage = getIntent().getStringExtra("sourcePage");
        // A missing or empty eventLog becomes "", so the view group and the event call receive a
        // non-null label.
        if(TextUtils.isEmpty(eventLog)){
            eventLog = "";
        }
        return true;
    }

    @Override
    protected void initTopBar() {
        TopBar topBar = new TopBar(getContext());
        topBar.setRootView(findViewById(R.id.top_bar));
        topBar.setOnClickListener(getOnClickListener());
        topBar.init();
        topBar.initTitle(0, R.drawable.close, R.string.free_buy_title, 0, 0);
    }

    @Override
    protected void initContent() {
        FrameLayout content = (FrameLayout) findViewById(R.id.content);
        freeUsedBuyViewGroup = new FreeUsedBuyViewGroup(getContext(),eventLog,sourcePage);
        // The view group's root must be created, given the click listener and initialised before
        // it is added to the frame.
        freeUsedBuyViewGroup.createRootView(null);
        freeUsedBuyViewGroup.setOnClickListener(getOnClickListener());
        freeUsedBuyViewGroup.init();
        content.addView(freeUsedBuyViewGroup.getRootView());
        EventLogAgentUtil.onEventValue("comeInFreeTrialPage", eventLog);
    }

    @Override
    protected void initBottomBar() {

    }

    @Override
    protected void initData() {}

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left:
                finish();
                break;
        }
    }

    private void isNeedToMain(){
        if(!TextUtils.isEmpty(sourcePage)){
            // Only these four exact source names lead to MainActivity; a null or any other source
            // simply closes the screen.
            if("afterSign_profileCombined".equals(sourcePage) || "afterSign_profileNotCombined".equals(sourcePage)
                    ||"TextureVideoRecordActivity".equals(sourcePage) || "RegisterPage".equals(sourcePage)){
                skipToMain();
            }
        }
    }

    private void skipToMain(){
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void finish() {
        // Runs on every finish, including the close button, before the activity is torn down.
        isNeedToMain();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(freeUsedBuyViewGroup != null){
            freeUsedBuyViewGroup.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Depends on initContent having already created the view group.
        freeUsedBuyViewGroup.onDestroy();
    }
}
