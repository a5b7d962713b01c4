/*
 * Hosts one of three full-screen popups about a user, passed as a serializable UserInfo in the
 * "data" extra. The "type" string extra picks which one. handleIntent reads both extras.
 * initContent then builds the matching view group, creates its root view, initializes it and adds
 * that root view into the content FrameLayout. The view groups cast their context back to this
 * activity to finish it.
 */
package com.bupt.koala.dateb.activity.like.like_each;

import android.view.View;
import android.widget.FrameLayout;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.base.baseview.BaseLibActivity;

public class LikeEachOtherActivity extends BaseLibActivity {

    private UserInfo userinfo;
    private String type;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_like_each_other;
    }

    @Override
    protected View getContentRootView() {
        return null;
    }

    @Override
    protected void initTopBar() {

    }

    @Override
    protected boolean handleIntent() {
        // Only the presence of userinfo decides the result, so a missing "type" still passes here.
        userinfo = (UserInfo) getIntent().getSerializableExtra("data");
        type = getIntent().getStringExtra("type");
        return userinfo != null;
    }

    @Override
    protected void initContent() {
        FrameLayout frameLayout = (FrameLayout) this.findViewById(R.id.content);
        // The string literal is the receiver of equals, so a null type is allowed: it matches no
        // branch and the FrameLayout stays empty.
        if ("like".equals(type)) {
            LikeEachOtherViewGroup likeEachOtherViewGroup = new LikeEachOtherViewGroup(getContext(), userinfo);
            // Every branch keeps the same order: create the root view, then init, and only then
            // attach getRootView() to the container.
            likeEachOtherViewGroup.createRootView(null);
            likeEachOtherViewGroup.init();
            frameLayout.addView(likeEachOtherViewGroup.getRootView());
        } else if ("superLike".equals(type)) {
            SuperLikeViewGroup superLikeViewGroup = new SuperLikeViewGroup(getContext(), userinfo);
            superLikeViewGroup.createRootView(null);
            superLikeViewGroup.init();
            frameLayout.addView(superLikeViewGroup.getRootView());
        } else if ("superLikeRespond".equals(type)) {
            SuperLikeRespondViewGroup superLikeRespondViewGroup = new SuperLikeRespondViewGroup(getContext(), userinfo);
            superLikeRespondViewGroup.createRootView(null);
            superLikeRespondViewGroup.init();
            frameLayout.addView(superLikeRespondViewGroup.getRootView());
        }

    }

    @Override
    protected void initBottomBar() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
