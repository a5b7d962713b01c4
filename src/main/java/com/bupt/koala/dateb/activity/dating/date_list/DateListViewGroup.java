/*
 * Hosts a three-segment switcher over date lists: my dates, dates being attended, and invitations.
 * All three DateListItemViewGroup instances are built and initialised up front. onClick maps each
 * segment's id to onTopItemClick, which restyles the segment backgrounds and swaps the chosen
 * group's root view into the content frame. Because the groups are kept, switching tabs shows each
 * list as it was left rather than rebuilding it. The int type only decides whether the invitation
 * badge starts visible.
 */
package com.bupt.koala.dateb.activity.dating.date_list;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.manager.user.UserManager;
import com.bupt.koala.dateb.activity.dating.FindDatingAdapter;
import com.bupt.koala.dateb.activity.like.adapter.LikeListAdapter;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;
import com.bupt.koala.dateb.view.MoerProgressbar;
import com.bupt.koala.dateb.view.pulltorefreshview.PulltoRefreshRecyclerView;

public class DateListViewGroup extends BaseViewGroup implements View.OnClickListener{

    private int type;

    private FrameLayout content;
    private PulltoRefreshRecyclerView pulltoRefreshRecyclerView;
    private LikeListAdapter listAdapter;
    private RelativeLayout my_date;
    private RelativeLayout attending;
    private RelativeLayout invited;
    private DateListItemViewGroup myDateItemViewGroup;
    private DateListItemViewGroup attendingItemViewGroup;
    private DateListItemViewGroup invitedItemViewGroup;
    private ImageView invited_icon;
    private FindDatingAdapter datingAdapter;

    private int page = 1;
    private boolean isFirstRequest = true;
    /**
     * Starts at 1 and is never changed in this class, so the check in onTopItemClick passes on
     * every visit to the invited tab.
     */
    private int inviteCount = 1;

    public DateListViewGroup(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public int getRootViewResId() {
        return R.layout.date_list_view_group;
    }

    @Override
    public void onInitChildren() {
        content = getRootView().findViewById(R.id.content);
        myDateItemViewGroup = new DateListItemViewGroup(getContext(),"my_date");
        // Each child gets createRootView(null) before init(), and its getRootView() is later added
        // to content when its tab is chosen.
        myDateItemViewGroup.createRootView(null);
        myDateItemViewGroup.init();
        attendingItemViewGroup = new DateListItemViewGroup(getContext(),"attending");
        attendingItemViewGroup.createRootView(null);
        attendingItemViewGroup.init();
        invitedItemViewGroup = new DateListItemViewGroup(getContext(),"invited");
        invitedItemViewGroup.createRootView(null);
        invitedItemViewGroup.init();

        my_date = getRootView().findViewById(R.id.my_date);
        attending = getRootView().findViewById(R.id.attending);
        invited = getRootView().findViewById(R.id.invited);
        my_date.setOnClickListener(this);
        attending.setOnClickListener(this);
        invited.setOnClickListener(this);
        invited_icon = getRootView().findViewById(R.id.invited_icon);
        // The first tab is selected before the badge is set. Case 0 leaves invited_icon alone, so
        // the type check below decides the badge's starting visibility.
        onTopItemClick(0);
        if (type == 0){
            invited_icon.setVisibility(View.GONE);
        }else {
            invited_icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Items 0, 1 and 2 match my_date, attending and invited, and any other value changes nothing.
     * The chosen segment gets a solid drawable and the others outlined ones, with corner shapes
     * for the left and right ends.
     */
    private void onTopItemClick(int item) {
        switch (item) {
            case 0:
                my_date.setBackgroundResource(R.drawable.pink_solid_corner_7_bg_left);
                attending.setBackgroundResource(R.drawable.pink_stroke_bg);
                invited.setBackgroundResource(R.drawable.pink_stroke_corner_7_bg_right);
                content.removeAllViews();
                content.addView(myDateItemViewGroup.getRootView());
                break;
            case 1:
                my_date.setBackgroundResource(R.drawable.pink_stroke_corner_7_bg_left);
                attending.setBackgroundResource(R.drawable.pink_bg_corner);
                invited.setBackgroundResource(R.drawable.pink_stroke_corner_7_bg_right);
                content.removeAllViews();
                content.addView(attendingItemViewGroup.getRootView());
                break;
            case 2:
                my_date.setBackgroundResource(R.drawable.pink_stroke_corner_7_bg_left);
                attending.setBackgroundResource(R.drawable.pink_stroke_bg);
                invited.setBackgroundResource(R.drawable.pink_solid_corner_7_bg_right);
                // Opening the invitations hides the badge and calls readLog("applyMyDate");
                // nothing in this class shows the badge again.
                invited_icon.setVisibility(View.GONE);
                content.removeAllViews();
                content.addView(invitedItemViewGroup.getRootView());
                if (inviteCount > 0){
                    UserManager.getInstance().readLog("applyMyDate");
                }
                break;
        }
    }


    @Override
    public void onRequestLoadData(int WHAT) {
        MoerProgressbar.show(getContext(), 2);
    }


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

    @Override
    public void onClick(View v) {
        // Ids other than the three segments are ignored.
        switch (v.getId()){
            case R.id.my_date:
                onTopItemClick(0);
                break;

            case R.id.attending:
                onTopItemClick(1);
                break;

            case R.id.invited:
                onTopItemClick(2);
                break;
        }
    }
}
