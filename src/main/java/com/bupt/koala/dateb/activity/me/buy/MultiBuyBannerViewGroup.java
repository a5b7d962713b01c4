/*
 * Builds a four-page banner: it inflates four tip pages, each with its own icon and title, shows
 * them in a ViewPager, and redraws a row of indicator dots whenever the selected page changes.
 * bannerIndex holds the current page and is read by the first dot drawing and written by the
 * page-change listener. viewContainer is the single list of pages, filled by generateView and read
 * directly by the adapter, so it must be filled before the adapter is attached.
 * startImageTimerTask cancels any pending message of the same code and then posts a new one on the
 * view's handler, delayed by INTERVAL_TIME.
 */
package com.bupt.koala.dateb.activity.me.buy;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MultiBuyBannerViewGroup extends BaseViewGroup {

    /**
     * Current page position; it starts at 0, so the first dot is filled when the view is set up.
     */
    private AtomicInteger bannerIndex = new AtomicInteger(0);
    /**
     * Message code used both to post and to cancel the delayed banner message, so removeMessages
     * only touches this group's own messages.
     */
    private static final int MSG_PLAY_NEXT_IMAGE = 3000;
    /**
     * Delay in milliseconds: 5000 ms is 5 seconds.
     */
    private static final int INTERVAL_TIME = 5000;

    private ViewPager viewPager;
    private LinearLayout dot;
    private BuyPagerAdapter buyPagerAdapter;
    /**
     * The banner pages, shared with the adapter. getCount and instantiateItem read this list
     * directly.
     */
    private List<View> viewContainer = new ArrayList<View>();

    public MultiBuyBannerViewGroup(Context context) {
        super(context);
    }

    @Override
    public int getRootViewResId() {
        return R.layout.multi_buy_banner_view_group;
    }

    @Override
    public void onInitChildren() {
        // Must run before the dot drawing below, which takes a modulo by viewContainer.size(); an
        // empty list would throw ArithmeticException.
        generateView();

        viewPager = (ViewPager) getRootView().findViewById(R.id.buy_viewpager);
        dot = (LinearLayout) getRootView().findViewById(R.id.buy_dot);

        buyPagerAdapter = new BuyPagerAdapter();
        viewPager.setAdapter(buyPagerAdapter);
        // With bannerIndex at 0 and four pages, 0 % 4 = 0, so the first of four dots is drawn
        // filled.
        setDot(bannerIndex.get()%viewContainer.size(), dot, viewContainer.size());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // ViewPager positions run from 0 to count-1, so the modulo leaves them unchanged;
                // for example, position 2 fills dot 2 of 4.
                bannerIndex.set(position);
                setDot(position%viewContainer.size(), dot, viewContainer.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    public void startImageTimerTask() {
        // Cancelling first keeps at most one pending message: two quick calls still leave a single
        // message, 5000 ms after the last call.
        stopImageTimerTask();
        //图片每5秒钟切换一次
        getHandler().sendMessageDelayed(getHandler().obtainMessage(MSG_PLAY_NEXT_IMAGE), INTERVAL_TIME);
    }

    private void stopImageTimerTask() {
        getHandler().removeMessages(MSG_PLAY_NEXT_IMAGE);
    }


    /**
     * Each page object is the View itself, taken from viewContainer. Because of that, the identity
     * test in isViewFromObject matches a page to its view.
     */
    public class BuyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return viewContainer.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewContainer.get(position));
            return viewContainer.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view found by position in the list rather than the object argument;
            // these are the same instance because instantiateItem returned it.
            container.removeView(viewContainer.get(position));
        }

        /**
         * Empties the list that is shared with the whole group, so getCount becomes 0 after the
         * notify.
         */
        public void clear() {
            viewContainer.clear();
            notifyDataSetChanged();
        }

    }

    private void generateView() {
        //生成子view
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Four pages, one for each case in getViewRes.
        for (int i = 0; i < 4; i++) {
            View view = inflater.inflate(R.layout.multi_buy_pager_tip_item, null);
            getViewRes(view, i);
            viewContainer.add(view);
        }

    }

    private void getViewRes(View view, int position) {
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView text_1 = (TextView) view.findViewById(R.id.text_1);
        // Positions outside 0 to 3 leave the icon and text as the item layout defines them.
        switch (position) {
            case 0:
                icon.setImageResource(R.drawable.multi_vip_banner_chat);
                text_1.setText(R.string.vip_tip_1_title);
                break;
            case 1:
                icon.setImageResource(R.drawable.multi_vip_banner_look);
                text_1.setText(R.string.vip_tip_2_title);
                break;
            case 2:
                icon.setImageResource(R.drawable.multi_vip_banner_circle);
                text_1.setText(R.string.vip_tip_3_title);
                break;
            case 3:
                icon.setImageResource(R.drawable.multi_vip_banner_copy);
                text_1.setText(R.string.vip_tip_4_title);
                break;
            default:
                break;
        }
    }


    // 设置分页导航点
    private void setDot(int index, LinearLayout dot, int length) {
        // Rebuilt from scratch on each call: length dot views are added, and only the one at index
        // is filled; an index outside 0 to length-1 leaves every dot empty.
        dot.removeAllViews();
        for (int i = 0; i < length; i++) {
            if (index == i) {
                dot.addView(LayoutInflater.from(getContext()).inflate(
                        R.layout.multi_operations_dot, null));
            } else {
                dot.addView(LayoutInflater.from(getContext()).inflate(
                        R.layout.multi_operations_empty_dot, null));
            }
        }
    }
}
