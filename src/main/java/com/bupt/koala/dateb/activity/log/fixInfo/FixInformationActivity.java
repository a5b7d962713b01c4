/*
 * Shows a pager with one page for each profile field listed by
 * UserUtils.getNeedWriteInformationList. A choice on a page stores its value in params and moves
 * to the next page. The top bar right button, or a second back press within two seconds, sends
 * params through EditInfoModule, logs the fields never chosen as skipped, opens MainActivity and
 * finishes. A successful edit shows a toast and refreshes the user through UserManager.
 */
package com.bupt.koala.dateb.activity.log.fixInfo;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.manager.user.UserManager;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.activity.MainActivity;
import com.bupt.koala.dateb.activity.log.view.UserUtils;
import com.bupt.koala.dateb.activity.me.module.EditInfoModule;
import com.bupt.koala.dateb.base.baseview.BaseLibActivity;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;
import com.bupt.koala.dateb.base.baseview.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FixInformationActivity extends BaseLibActivity implements onClickToNextPageListener, EditInfoModule.EditCallback {
    private TopBar topBar;
    private ViewPager viewPager;
    /**
     * Collects the chosen values keyed by field name, with bodyType and relationshipStatus under a
     * "userAttributes." prefix. The map is sent in one batch when the user leaves.
     */
    private HashMap params = new HashMap();
    private long mExitTime;
    /**
     * Field types chosen so far; leaving compares it against the needed list to find the skipped
     * ones.
     */
    private List<String> selectedList = new ArrayList<>();

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_fix_information;
    }

    @Override
    protected View getContentRootView() {
        return null;
    }

    @Override
    protected void initTopBar() {
        topBar = new TopBar(this);
        topBar.setRootView(findViewById(R.id.top_bar));
        topBar.setOnClickListener(getOnClickListener());
        topBar.init();
        topBar.initTitle(0, R.drawable.white_left_back, R.string.complete_user_info, R.string.skip, 0);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initOtherView() {
        getCurrentPageState();
    }

    @Override
    protected void initBottomBar() {
    }

    @Override
    protected void initContent() {
        FrameLayout content = (FrameLayout) findViewById(R.id.fix_information_content);
        // The ViewPager is created before the pages are built, because each page creates its root
        // view with this pager as parent.
        viewPager = new ViewPager(this);
        fixInfoPagerAdapter fixInfoPagerAdapter = new fixInfoPagerAdapter(getFixInformationList());
        viewPager.setAdapter(fixInfoPagerAdapter);
        content.addView(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                //跳转到上一页
                int lastPage = viewPager.getCurrentItem();
                // On the first page the left button does nothing.
                if (lastPage > 0) {
                    viewPager.setCurrentItem(lastPage - 1);
                }
                break;
            case R.id.right:
                // Whatever params hold is sent, even when nothing was chosen.
                updateInfo();
                skipedUmengClickAgent();
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // mExitTime starts at 0, so the first press only records the time and is consumed. A
            // second press within 2000 ms leaves the screen exactly like the right button.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                mExitTime = System.currentTimeMillis();
            } else {
                updateInfo();
                skipedUmengClickAgent();
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void skipedUmengClickAgent() {
        List<String> needWriteInformationList = UserUtils.getNeedWriteInformationList();
        if (selectedList != null && needWriteInformationList != null) {
            // Removing the chosen types leaves only the fields never selected, and each of them is
            // logged as skipped.
            needWriteInformationList.removeAll(selectedList);
            if (needWriteInformationList != null && needWriteInformationList.size() > 0) {
                for (int i =0 ;i<needWriteInformationList.size();i++){
                    UmengClickAgent(needWriteInformationList.get(i), false);
                }
            }
        }

    }

    private void updateInfo() {
        EditInfoModule editInfoModule = new EditInfoModule();
        editInfoModule.setCallback(this);
        editInfoModule.editInfo(params);
    }

    public List<BaseViewGroup> getFixInformationList() {
        List<BaseViewGroup> list = new ArrayList<>();
        // Each page gets its field key string, and its choices report back through
        // onClickToNextPage.
        for (int i = 0; i < UserUtils.getNeedWriteInformationList().size(); i++) {
            FixInformationItem fixInformationItem = new FixInformationItem(this, (String) UserUtils.getNeedWriteInformationList().get(i));
            fixInformationItem.createRootView(viewPager);
            fixInformationItem.setOnClickToNextPageListener(this);
            fixInformationItem.init();
            list.add(fixInformationItem);
        }
        return list;
    }


    /**
     * With count 3: from page 0 it moves to page 1. From page 1 it moves to page 2, and since 1+1
     * == 2 the right text becomes save. From page 2 it asks for page 3, which ViewPager clamps to
     * the last page.
     */
    public void nextPage() {
        int currentPage = viewPager.getCurrentItem();
        int count = UserUtils.getNeedWriteInformationList().size();

        if (currentPage <= count - 1) {
            viewPager.setCurrentItem(currentPage + 1);
        } else {
            topBar.setRightText(getResources().getString(R.string.save));
        }

        if (currentPage + 1 == count - 1) {
            topBar.setRightText(getResources().getString(R.string.save));
        }
    }

    /**
     * With a single field the first page is already the last, so the right text shows save from
     * the start.
     */
    public void getCurrentPageState() {
        int currentPage = viewPager.getCurrentItem();
        int count = UserUtils.getNeedWriteInformationList().size();

        if (currentPage == count - 1) {
            topBar.setRightText(getResources().getString(R.string.save));
        }
    }

    @Override
    public void onClickToNextPage(View v, String type) {
        // The chosen value is read from the clicked view's tag_first tag; type is the field key.
        String tag = (String) v.getTag(R.id.tag_first);
        if (type.equals("bodyType") || type.equals("relationshipStatus")) {
            params.put("userAttributes." + type, tag);
        } else {
            params.put(type, tag);

        }
        // The page advances before the selection is recorded and logged.
        nextPage();
        selectedList.add(type);
        UmengClickAgent(type, true);
    }


    /**
     * Maps a field key to its analytics event, in a selected or skipped form. Keys not listed here
     * log nothing.
     */
    private void UmengClickAgent(String type, boolean isSelected) {
        switch (type) {
            case "height":
                if (isSelected) {
                    EventLogAgentUtil.onEventValue("reg_profile_height_selected");
                } else {
                    EventLogAgentUtil.onEventValue("reg_profile_height_skiped");
                }

                break;
            case "weight":
                if (isSelected) {
                    EventLogAgentUtil.onEventValue("reg_profile_weight_selected");
                } else {
                    EventLogAgentUtil.onEventValue("reg_profile_weight_skiped");
                }

                break;
            case "job":
                if (isSelected) {
                    EventLogAgentUtil.onEventValue("reg_profile_profession_selected");
                } else {
                    EventLogAgentUtil.onEventValue("reg_profile_profession_skiped");
                }
                break;
            case "bodyType":
                if (isSelected) {
                    EventLogAgentUtil.onEventValue("reg_profile_bodytype_selected");
                } else {
                    EventLogAgentUtil.onEventValue("reg_profile_bodytype_skiped");
                }

                break;
            case "relationshipStatus":
                if (isSelected) {
                    EventLogAgentUtil.onEventValue("reg_profile_realtion_status_selected");
                } else {
                    EventLogAgentUtil.onEventValue("reg_profile_realtion_status_skiped");
                }
                break;
            case "sexAttitude":
                if (isSelected) {
                    EventLogAgentUtil.onEventValue("reg_profile_attributes_for_sex_selected");
                } else {
                    EventLogAgentUtil.onEventValue("reg_profile_attributes_for_sex_skiped");
                }
                break;
            case "salary":
                if (isSelected) {
                    EventLogAgentUtil.onEventValue("reg_profile_salary_selected");
                } else {
                    EventLogAgentUtil.onEventValue("reg_profile_salary_skiped");
                }
                break;
            case "expectedPartner":
                if (isSelected) {
                    EventLogAgentUtil.onEventValue("reg_profile_seek_for_selected");
                } else {
                    EventLogAgentUtil.onEventValue("reg_profile_seek_for_skiped");
                }
                break;
            case "soliloquy":
                if (isSelected) {
                    EventLogAgentUtil.onEventValue("reg_profile_personal_description_selected");
                } else {
                    EventLogAgentUtil.onEventValue("reg_profile_personal_description_skiped");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Collected values are dropped with the activity; a pending edit already received the map.
        params.clear();
    }

    @Override
    public void onSuccess() {
        Toast.makeText(this, getResources().getString(R.string.operate_success), Toast.LENGTH_SHORT).show();
        // After the server accepts the edit, the local user data is re-queried so later screens
        // see the new values.
        UserManager.getInstance().queryUserAndUpdate();
    }

    @Override
    public void onError(String msg) {
        Toast.makeText(this, getResources().getString(R.string.operate_failed), Toast.LENGTH_SHORT).show();
    }
}
