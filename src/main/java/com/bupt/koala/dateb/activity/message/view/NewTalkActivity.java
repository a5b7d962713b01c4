/*
 * Runs a one-to-one chat screen. It reads the other user's name, uid, avatar URL and message type
 * from the launching intent, shows the name in a top bar, and puts a NewTalkViewGroup holding the
 * conversation into the content frame. The activity passes destroy, activity results and
 * permission results on to that view group. It calls the group's deleteMessageItem whenever the
 * user leaves through the top-bar back button or the hardware back key. A layout listener on the
 * decor view scrolls the list to the bottom when the visible frame shrinks.
 */
package com.bupt.koala.dateb.activity.message.view;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.constants.RunningConstants;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.base.baseview.BaseLibActivity;
import com.bupt.koala.dateb.base.baseview.TopBar;
import com.bupt.koala.dateb.view.content.JuBaoDialog;

public class NewTalkActivity extends BaseLibActivity {

    /**
     * Filled from the intent in handleIntent and read by initTopBar and initContent; uid is 0 when
     * the extra is missing.
     */
    private String name;
    private long uid;
    private String headUrl;
    private String messageType;
    private NewTalkViewGroup newTalkViewGroup;
    private TopBar topBar;


    @Override
    protected void onDestroy() {
        // The view group is told first, while the activity's own teardown in super has not yet
        // run.
        newTalkViewGroup.onDestroy();
        super.onDestroy();
        // Set to true both here and in onCreate, so the flag is true whether or not this screen is
        // still open.
        RunningConstants.setIsShowSayHiTip(true);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_new_talk;
    }

    @Override
    protected View getContentRootView() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected boolean handleIntent() {
        Intent intent = getIntent();
        // getStringExtra returns null for a missing key; initTopBar turns a null or empty name
        // into an empty title.
        name = intent.getStringExtra("name");
        uid = intent.getLongExtra("uid", 0);
        headUrl = intent.getStringExtra("head");
        messageType = intent.getStringExtra("messageType");
        return super.handleIntent();
    }

    @Override
    protected void initTopBar() {
        topBar = new TopBar(getContext());
        topBar.setRootView(findViewById(R.id.top_bar));
        topBar.setOnClickListener(getOnClickListener());
        topBar.init();
        // The left slot gets the back arrow and the right slot the feedback icon; onClick tells
        // them apart by R.id.left and R.id.right.
        topBar.initTitle(0, R.drawable.white_left_back,
                0, 0, R.drawable.homepage_feedback_icon);
        topBar.setTitle(TextUtils.isEmpty(name) ? "" : name);
    }

    @Override
    protected void initContent() {
        FrameLayout content = (FrameLayout) findViewById(R.id.content);
        // Building, creating the root, init and adding to the frame must happen in this order,
        // because getRootView is only read after createRootView.
        newTalkViewGroup = new NewTalkViewGroup(getContext(), uid, headUrl, messageType);
        newTalkViewGroup.createRootView(null);
        newTalkViewGroup.init();
        content.addView(newTalkViewGroup.getRootView());
        initInput();
    }

    private void initInput() {
        // Listens on the decor view, not on the list, so any resize of the whole window, such as
        // the soft keyboard opening, triggers a check.
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect rect = new Rect();
                // rect receives the part of the window still visible above the keyboard or other
                // system decorations.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // 键盘弹起来的时候
                if (bottom == 0 || oldBottom == 0 || bottom - rect.bottom > 0) {
                    if (newTalkViewGroup != null) {
                        newTalkViewGroup.RLVScrollToBottom();
                    }
                }
            }
        });
    }

    @Override
    protected void initBottomBar() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so that the keyboard stays hidden when the window first
        // appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        EventLogAgentUtil.onEventValue("messageDetail_page");
        RunningConstants.setIsShowSayHiTip(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                // The same cleanup as the hardware back key, run before finish so the view group
                // still exists.
                deleteMessageItem();
                finish();
                break;
            case R.id.right:
                // Opens the report dialog for the other user; the dialog takes an int, so uid is
                // cast down.
                JuBaoDialog juBaoDialog = new JuBaoDialog(getContext(), (int) uid);
                juBaoDialog.show();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Runs for the back key only; the event still goes to super, so the default back
            // handling goes on as usual.
            deleteMessageItem();
        }
        return super.onKeyDown(keyCode, event);

    }

    private void deleteMessageItem() {
        newTalkViewGroup.deleteMessageItem();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (newTalkViewGroup != null) {
            // Guarded, since a result can arrive before initContent has built the view group.
            newTalkViewGroup.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        newTalkViewGroup.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
