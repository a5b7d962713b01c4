/*
 * Shows a four-page banner of VIP tips in a ViewPager that advances every five seconds and draws a
 * row of dots marking the current page. onInitChildren builds the pages, attaches the adapter,
 * draws the first dots and starts the timer. Handler messages then move the pager, and page-change
 * callbacks record the index and redraw the dots. Each timed advance schedules the next one, and
 * bannerIndex is shared by the timer path and the page listener. onDestroy empties the page list
 * through the adapter.
 */
package com.bupt.koala.dateb.activity.me.buy;

import android.content.Context;
import android.os.Message;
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

public class BuyBannerViewGroup extends BaseViewGroup {
    private List<View> viewContainer = new ArrayList<>();
    private BuyPagerAdapter buyPagerAdapter;
    /**
     * This is the message code for an auto-advance; INTERVAL_TIME is the delay between advances in
     * milliseconds.
     */
    private static final int MSG_PLAY_NEXT_IMAGE = 3000;
    private static final int INTERVAL_TIME = 5000;
    private ViewPager viewPager;
    /**
     * Holds the current page index, written by both the page listener and the timer handler.
     */
    private AtomicInteger bannerIndex = new AtomicInteger(0);
    private LinearLayout dot;
    private String from;
    public BuyBannerViewGroup(Context context , String _from) {
        super(context);
        from = _from;
    }

    @Override
    public int getRootViewResId() {
        return R.layout.buy_banner_layout;
    }

    @Override
    public void onInitChildren() {
        // The pages must exist before the adapter and the first setDot call, which takes the index
        // modulo the page count.
        generateView();
        viewPager = (ViewPager) getRootView().findViewById(R.id.buy_viewpager);
        dot = (LinearLayout) getRootView().findViewById(R.id.buy_dot);
        buyPagerAdapter = new BuyPagerAdapter();
        viewPager.setAdapter(buyPagerAdapter);
        // At start bannerIndex is 0, so 0 % 4 fills the first dot.
        setDot(bannerIndex.get() % viewContainer.size(), dot, viewContainer.size());
        startImageTimerTask();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Manual swipes update the index too, so the next timed advance continues from the
                // page the user chose.
                bannerIndex.set(position);
                setDot(position % viewContainer.size(), dot, viewContainer.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean result = false;
        if (msg != null) {
            switch (msg.what) {
                case MSG_PLAY_NEXT_IMAGE: {
                    if (viewPager == null || viewContainer == null) {
                        break;
                    }
                    // Reads the pager's current item rather than relying on bannerIndex, in case a
                    // swipe moved the pager.
                    bannerIndex.set(viewPager.getCurrentItem());
                    // On the last page (index 3 of 4) the pager jumps to page 0 without animation;
                    // otherwise, for example from page 1, it animates to page 2.
                    if (bannerIndex.get() == viewContainer.size() - 1) {
                        bannerIndex.set(0);
                        viewPager.setCurrentItem(0, false);
                    } else {
                        viewPager.setCurrentItem(bannerIndex.incrementAndGet());
                    }
                    startImageTimerTask();
                    result = true;
                    break;
                }
                default:
                    break;
            }
        }
        return result;
    }

    public void startImageTimerTask(){
        // Removing any pending advance first keeps at most one queued, so repeated calls do not
        // speed up the banner.
        stopImageTimerTask();
        // schedule the next banner page
        getHandler().sendMessageDelayed(getHandler().obtainMessage(MSG_PLAY_NEXT_IMAGE), INTERVAL_TIME);
    }

    private void stopImageTimerTask(){
        getHandler().removeMessages(MSG_PLAY_NEXT_IMAGE);

    }

    /**
     * Rebuilds the whole dot row each time, with one filled dot at position and empty dots
     * elsewhere, size dots in all.
     */
    private void setDot(int position, LinearLayout dot, int size){
        dot.removeAllViews();
        for(int i = 0 ;i < size ; i++){
            if(position == i){
                dot.addView(LayoutInflater.from(getContext()).inflate(R.layout.operations_dot, null));
            }else{
                dot.addView(LayoutInflater.from(getContext()).inflate(R.layout.operations_empty_dot, null));
            }
        }
    }

    private void generateView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Builds exactly four pages, one for each case in getViewRes.
        for (int i = 0; i < 4; i++) {
            View view = layoutInflater.inflate(R.layout.buy_pager_tip_item, null);
            getViewRes(view, i);
            viewContainer.add(view);
        }
    }

    private void getViewRes(View view, int i) {
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView text_1 = (TextView) view.findViewById(R.id.text_1);
        TextView text_2 = (TextView) view.findViewById(R.id.text_2);
        switch (i) {
            case 0:
                icon.setImageResource(R.drawable.vip_banner_chat);
                text_1.setText(R.string.vip_tip_1_title);
                text_2.setText(R.string.vip_tip_1_content);
                break;
            case 1:
                icon.setImageResource(R.drawable.vip_banner_look);
                text_1.setText(R.string.vip_tip_2_title);
                text_2.setText(R.string.vip_tip_2_content);
                break;
            case 2:
                icon.setImageResource(R.drawable.vip_banner_circle);
                text_1.setText(R.string.vip_tip_3_title);
                text_2.setText(R.string.vip_tip_3_content);
                break;
            case 3:
                icon.setImageResource(R.drawable.vip_banner_copy);
                text_1.setText(R.string.vip_tip_4_title);
                text_2.setText(R.string.vip_tip_4_content);
                break;
        }
    }


    public class BuyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewContainer.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are created once in generateView and reused; the pager only adds them to and
            // removes them from its container.
            container.addView(viewContainer.get(position));
            return viewContainer.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewContainer.get(position));
        }

        public void clear() {
            // Empties the shared page list and tells the pager that the count is now zero.
            viewContainer.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        buyPagerAdapter.clear();
    }
}
