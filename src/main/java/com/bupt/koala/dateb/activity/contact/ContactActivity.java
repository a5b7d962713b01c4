/*
 * Contact screen: a top bar whose left button finishes the activity, and a content frame filled in
 * initContent with either a ContactViewGroup or an empty placeholder of type "contact". The choice
 * depends on whether the user preferences hold any contact uids.
 */
package com.bupt.koala.dateb.activity.contact;

import android.view.View;
import android.widget.FrameLayout;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.activity.EmptyViewGroup;
import com.bupt.koala.dateb.base.baseview.BaseLibActivity;
import com.bupt.koala.dateb.base.baseview.TopBar;

import java.util.List;

public class ContactActivity extends BaseLibActivity {
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_contact;
    }

    @Override
    protected View getContentRootView() {
        return null;
    }

    @Override
    protected void initTopBar() {
        TopBar mTopBar = new TopBar(getContext());
        mTopBar.setRootView(findViewById(R.id.top_bar));
        mTopBar.setOnClickListener(getOnClickListener());
        mTopBar.init();
        mTopBar.initTitle(0, R.drawable.white_left_back,
                R.string.contact, 0, 0);
    }

    @Override
    protected void initBottomBar() {
    }

    @Override
    protected void initContent() {
        FrameLayout contentView = (FrameLayout) this.findViewById(R.id.contact_content);
        List<String> contactUidList = PreferencesManager.getInstance().getUserPreferences().getContactList();
        // A null or empty uid list gets the placeholder, whose button in that case only finishes
        // this activity.
        if(contactUidList != null && contactUidList.size() > 0) {
            ContactViewGroup mViewGroup = new ContactViewGroup(getContext());
            // Both view groups are built in the same order: createRootView, then init, and only
            // then is the root view added to the frame.
            mViewGroup.createRootView(null);
            mViewGroup.init();
            contentView.addView(mViewGroup.getRootView());
        }else{
            EmptyViewGroup emptyView = new EmptyViewGroup(getContext(), "contact");
            emptyView.createRootView(null);
            emptyView.init();
            contentView.addView(emptyView.getRootView());
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The top bar sends its clicks here through getOnClickListener; only the left button
            // is handled.
            case R.id.left:
                finish();
                break;
        }
    }
}
