/*
 * Full-screen photo viewer that pages through image URLs taken from the launching intent and shows
 * a "current/total" counter. onCreate builds the URL list according to the "from" extra and
 * creates one PhotoView per URL up front. It then hands those views to a PagerAdapter that adds
 * them to the pager and removes them again, and tapping a photo closes the screen. An empty or
 * missing list finishes the activity instead. Analytics page start and end are reported in
 * onResume and onPause.
 */
package com.bupt.koala.dateb.activity.recomend.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.GlideUtils;
import com.bupt.koala.dateb.activity.BaseActivity;
import com.bupt.koala.dateb.activity.recomend.PhotoBean;
import com.bupt.koala.dateb.view.photoview.PhotoView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BigPhotoActivity extends BaseActivity {

    private final List<View> viewContainer = new ArrayList<>();
    private TextView textView;
    private List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bigphoto);
        textView = (TextView) findViewById(R.id.photo_count);
        String from = getIntent().getStringExtra("from");
        // With no "from" extra, urlList is read as a serializable list of URL strings and replaces
        // the empty list. It may be null, which the size check below handles.
        if (TextUtils.isEmpty(from))
            list = (List<String>) getIntent().getSerializableExtra("urlList");
        else
            switch (from) {
                case "UserSpacePage":
                    // From the user space page the extra holds PhotoBean objects, and only each
                    // bean's large-photo URL is kept.
                    List<PhotoBean> lists = (List<PhotoBean>) getIntent().getSerializableExtra("urlList");
                    if (lists != null && lists.size() > 0) {
                        for (int i = 0; i < lists.size(); i++) {
                            list.add(lists.get(i).getBigPhoto());
                        }
                    }
                    break;
                case "TalkDetailPage":
                    // From the talk detail page the extra is a single URL string, which gives a
                    // one-page viewer; an empty string finishes the screen.
                    String urlList = getIntent().getStringExtra("urlList");
                    if (TextUtils.isEmpty(urlList)) {
                        finish();
                        break;
                    }
                    list.add(urlList);
                    break;
            }

        // An unrecognised "from" value leaves the list empty, and a missing extra leaves it null.
        // Either case ends in the else branch, which finishes the activity.
        if (list != null && list.size() > 0) {
            // The pager opens on its first item, so the counter starts at 1.
            textView.setText("1/ " + list.size());
            final ViewPager view_pager = (ViewPager) findViewById(R.id.view_pager);
            gengView(list);
            adapter adapter = new adapter();
            view_pager.setAdapter(adapter);
            view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // State 2 is ViewPager's settling state, so the counter refreshes once a swipe
                    // is settling. It shows the zero-based current item plus one: item 2 of 5
                    // reads "3/5".
                    if (state == 2) {
                        textView.setText(view_pager.getCurrentItem() + 1 + "/" + list.size());
                    }
                }
            });
        } else finish();
    }

    /**
     * Builds every page eagerly, one PhotoView per URL in list order, so page index equals URL
     * index. Glide loading starts for all pages at once.
     */
    private void gengView(List<String> list) {
        for (int i = 0; i < list.size(); i++) {
            PhotoView imageView = new PhotoView(this);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            GlideUtils.LoadBig(this, list.get(i), imageView);
            viewContainer.add(imageView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getComponentName().getClassName().toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getComponentName().getClassName().toString());
    }

    private class adapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count is the number of prebuilt views, which matches the URL list size.
            return viewContainer == null ? 0 : viewContainer.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is detached from the pager but stays in viewContainer, so the same instance
            // is added again if that page comes back.
            container.removeView(viewContainer.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The listener is set again on each instantiation; a tap anywhere on the photo closes
            // the viewer.
            viewContainer.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(viewContainer.get(position));
            // The view itself is the page key, which is why isViewFromObject compares by identity.
            return viewContainer.get(position);
        }
    }
}
