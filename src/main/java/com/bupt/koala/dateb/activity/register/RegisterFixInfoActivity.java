/*
 * Runs a two-mode sign-up screen. In register mode it first shows one item that collects sex and
 * age and posts them to the server, then swaps in a two-page pager (location, then photo). In
 * fix-info mode it opens straight on that pager. Child items report values through
 * onDeliverInformation, which files sex and age into registerParams for registerUser and other
 * values into FixInfoItemParams for updateUserInfo. Top-bar and item clicks all reach onClick,
 * which steps the pager; stepping past the last page, or a quick second back press, submits
 * FixInfoItemParams. Picker and search results reach onActivityResult and are forwarded to both
 * pager items.
 */
package com.bupt.koala.dateb.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.manager.user.UserManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.HttpParseException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.IMEUtils;
import com.bupt.koala.dateb.Utils.utils.ImagePickerUtils;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.MainActivity;
import com.bupt.koala.dateb.activity.search.LocationSearchActivity;
import com.bupt.koala.dateb.base.baseview.BaseLibActivity;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;
import com.bupt.koala.dateb.base.baseview.TopBar;
import com.bupt.koala.dateb.i.onPhotoUpdateSuccess;
import com.bupt.koala.dateb.view.MoerProgressbar;
import com.bupt.koala.dateb.view.NoLeftAndRightScrollViewPager;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegisterFixInfoActivity extends BaseLibActivity implements InformationDeliverListener, onPhotoUpdateSuccess {

    private TopBar topBar;
    private FrameLayout content;

    // 区分是注册 还是 完善基本信息
    // 注册
    private static final int REGISTER_TYPE = 0;
    // 完善资料信息
    private static final int FIX_INFO_TYPE = 1;

    // 数据收集
    private HashMap<String, String> registerParams = new HashMap<>();
    /**
     * registerParams holds only sex and age for registerUser; this map takes every other delivered
     * value except firstNext and is sent whole by updateUserInfo, so a later delivery of the same
     * type overwrites the earlier one.
     */
    private HashMap<String, String> FixInfoItemParams = new HashMap<>();

    /**
     * Read from the "registerType" intent extra in handleIntent, defaulting to REGISTER_TYPE; a
     * value other than 0 or 1 makes initContent add no content at all.
     */
    private int registerType;
    private RegisterFixInfoPhotoItem registerFixInfoPhotoItem;
    private RegisterFixInfoItem registerFixInfoLocationItem;
    /**
     * When true, values that fall to the default branch of onDeliverInformation are stored without
     * advancing the pager in register mode.
     */
    private boolean isCombineInfo = false;
    /**
     * Stays null until a pager is built; onClick and onKeyDown use null to tell the first register
     * step apart from the pager pages.
     */
    private NoLeftAndRightScrollViewPager viewPager;
    private BaseViewPagerAdapter viewPagerAdapter;
    /**
     * Set by the photo item's callback once an upload succeeds; from then on update_photo_btn
     * advances the pager instead of opening the picker again.
     */
    private boolean isUpdatePhotoSuccess = false;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_register_fix_info;
    }

    @Override
    protected View getContentRootView() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE makes the window shrink when the soft keyboard opens, so the input fields
        // of the items stay visible above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    @Override
    protected void initTopBar() {
        topBar = new TopBar(getContext());
        topBar.setRootView(findViewById(R.id.top_bar));
        // Top-bar clicks, including R.id.left and R.id.right, arrive in this activity's onClick.
        topBar.setOnClickListener(getOnClickListener());
        topBar.init();

    }

    @Override
    protected void initContent() {
        content = (FrameLayout) findViewById(R.id.content);

        // 展示相关的内容
        if (registerType == REGISTER_TYPE) {
            loadCommonRegisterContent();
        } else if (FIX_INFO_TYPE == registerType) {
            loadFacebookRegisterContent();
        }
    }

    /**
     * 加载FaceBook注册中的内容
     */
    private void loadFacebookRegisterContent() {
        viewPager = new NoLeftAndRightScrollViewPager(getContext());
        viewPagerAdapter = new BaseViewPagerAdapter();
        // 地理位置
        registerFixInfoLocationItem = new RegisterFixInfoItem(getContext(), "location");
        registerFixInfoLocationItem.setOnClickListener(getOnClickListener());
        registerFixInfoLocationItem.setOnClickToNextPageListener(this);
        // Created with no parent because the view is attached later by the pager adapter, not by
        // content.
        registerFixInfoLocationItem.createRootView(null);
        registerFixInfoLocationItem.init();

        // 上传照片
        registerFixInfoPhotoItem = new RegisterFixInfoPhotoItem(getContext(), "uploadPhoto");
        registerFixInfoPhotoItem.setOnClickListener(getOnClickListener());
        registerFixInfoPhotoItem.setOnPhotoUpdateSuccesslistener(this);
        registerFixInfoPhotoItem.createRootView(null);
        registerFixInfoPhotoItem.init();


        List<View> list = new ArrayList<>();
        list.add(registerFixInfoLocationItem.getRootView());
        list.add(registerFixInfoPhotoItem.getRootView());
        viewPagerAdapter.setViewList(list);
        viewPager.setAdapter(viewPagerAdapter);
        content.addView(viewPager);
        // Opens on page 0, so the top bar shows the first-page state.
        initRegisteredTopBarContent(0);
    }


    /**
     * 加载普通注册中内容
     */
    private void loadCommonRegisterContent() {
        // 添加 头像 性别 以及 年龄相关的内容

        RegisterFixInfoItem registerFixInfoItem = new RegisterFixInfoItem(getContext(), "register");
        registerFixInfoItem.setOnClickListener(getOnClickListener());
        registerFixInfoItem.setOnClickToNextPageListener(this);
        // Unlike the pager items, this root view is built against content and then added to it
        // directly.
        registerFixInfoItem.createRootView(content);
        registerFixInfoItem.init();
        content.addView(registerFixInfoItem.getRootView());

        // 初始化topBar
        initTopBarContent();
        topBar.setDividerInvisible();
    }

    /**
     * 完成了注册，然后添加后续的view
     */
    public void addRegisteredView() {
        // 地理位置 上传照片相关的内容
        topBar.setTopbarVisible();

        viewPager = new NoLeftAndRightScrollViewPager(getContext());
        viewPagerAdapter = new BaseViewPagerAdapter();
        // Removes the first register item before the pager is added, so content then holds only
        // the pager.
        content.removeAllViews();
        topBar.setDividerVisibile();
        viewPagerAdapter.setViewList(getRegistedViewList());
        viewPager.setAdapter(viewPagerAdapter);
        content.addView(viewPager);
        initRegisteredTopBarContent(0);
    }

    /**
     * 获取当前注册的地理位置、照片的相关view
     */
    public List<View> getRegistedViewList() {
        List<View> list = new ArrayList<>();
        // 地理位置
        registerFixInfoLocationItem = new RegisterFixInfoItem(getContext(), "location");
        registerFixInfoLocationItem.setOnClickListener(getOnClickListener());
        registerFixInfoLocationItem.setOnClickToNextPageListener(this);
        registerFixInfoLocationItem.createRootView(null);
        registerFixInfoLocationItem.init();
        list.add(registerFixInfoLocationItem.getRootView());

        // 上传照片
        registerFixInfoPhotoItem = new RegisterFixInfoPhotoItem(getContext(), "uploadPhoto");
        registerFixInfoPhotoItem.setOnClickListener(getOnClickListener());
        registerFixInfoPhotoItem.setOnPhotoUpdateSuccesslistener(this);
        registerFixInfoPhotoItem.createRootView(null);
        registerFixInfoPhotoItem.init();
        list.add(registerFixInfoPhotoItem.getRootView());
        return list;
    }

    private BaseViewGroup getLocationBaseViewGroup() {
        return null;
    }

    /**
     * Maps a position to a key string, e.g. 3 gives "expectedSexPlace"; any position outside 0 to
     * 4 falls back to the key for 0.
     */
    private String getType(int position) {
        String type;
        switch (position) {
            case 0:
                type = "oneNightExperience";
                break;
            case 1:
                type = "lastHaveSexTime";
                break;
            case 2:
                type = "expectedRelation";
                break;
            case 3:
                type = "expectedSexPlace";
                break;
            case 4:
                type = "sexExperience";
                break;
            default:
                type = "oneNightExperience";
                break;
        }
        return type;

    }

    @Override
    protected boolean handleIntent() {
        registerType = getIntent().getIntExtra("registerType", REGISTER_TYPE);
        return true;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initBottomBar() {

    }

    @Override
    public void onClick(View v) {
        // With no pager yet, left returns to RegisterActivity and closes this screen; inside the
        // pager it steps back one page.
        switch (v.getId()) {
            case R.id.left:
                if (viewPager == null) {
                    Intent intent = new Intent(getContext(), RegisterActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    viewPagerPre();
                }
                break;

            case R.id.right:
                hideIME();
                viewPagerNext();
                break;

            // These three ids share one branch by fall-through and only hide the keyboard.
            case R.id.input_cancel_content_1:
                // 隐藏键盘
            case R.id.input_response_content_text:
            case R.id.input_cancel_content_2:
                hideIME();
                break;

            case R.id.second_next:
                viewPagerNext();
                break;

            case R.id.update_photo_iv:
                updatePhoto();
                break;
            case R.id.update_photo_btn:
                // The same button first picks a photo and, after a successful upload, advances to
                // the next step.
                if(isUpdatePhotoSuccess){
                    viewPagerNext();
                }else{
                    updatePhoto();
                }
                break;
            case R.id.location_content:
                skipHighSearchPage();
                break;
            case R.id.location_next:
                viewPagerNext();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到地点搜索页面
     */
    private void skipHighSearchPage() {
        // The account is read without a null check; its lifeCity is passed so the search page can
        // start from the current city.
        UserInfo account = AccountManager.getInstance().getAccount();

        Intent intent = new Intent(getContext(), LocationSearchActivity.class);
        intent.putExtra("location", account.getLifeCity());
        // Request code 1112 brings the result back through onActivityResult, which hands it to
        // both pager items.
        startActivityForResult(intent, 1112);
    }

    public void hideIME() {
        IMEUtils.hideIME(getContext(), getWindow().getDecorView());
    }

    public void showIME() {
        IMEUtils.showIME(getContext(), getWindow().getDecorView());
    }

    /***
     * 后台调用注册接口
     */

    private void registerUser() {
        // The server answer is parsed into a message where "0" means success; any other text is
        // shown as a toast, and an empty or unparsable answer shows net_error. The progress bar
        // stays up on success until the follow-up query ends.
        MoerProgressbar.show(getContext(), 1);
        UserNetManager.getInstance().register(registerParams, new INetworkListener() {
             @Override
             public <T>void onSuccess(ResponseInfo<T>responseInfo) {
                String message = null;
                try {
                    message = UserNetManager.getInstance().parseRegisterData(responseInfo.result.toString());
                } catch (HttpParseException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(message)&&"0".equals(message)) {
                    ToastUtils.shortToast(R.string.success);
                    EventLogAgentUtil.onEventValue("reg_ok");
                    new SPUtils(App.getInstanceApplicationContext()).saveNetLog("reg_ok_comeIn");
                    UserNetManager.getInstance().queryZIUserCodeText(new INetworkListener() {
                        @Override
                        public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                            UserNetManager.getInstance().parseQueryZIUserCodeText(responseInfo.result.toString());
                            addRegisteredView();
                            MoerProgressbar.dismiss(getContext());
                        }

                        @Override
                        public void onFailure(HttpException
                                                      error, String msg) {
                            addRegisteredView();
                            MoerProgressbar.dismiss(getContext());
                        }
                    });
                } else {
                    // 出现错误
                    MoerProgressbar.dismiss(getContext());
                    EventLogAgentUtil.onEventValue("reg_fail","",message);
                    if (TextUtils.isEmpty(message)) {
                        ToastUtils.shortToast(R.string.net_error);
                    } else {
                        ToastUtils.shortToast(message);
                    }
                }


            }

            @Override
            public void onFailure
                    (HttpException
                             error,String msg) {
                MoerProgressbar.dismiss(getContext());
                EventLogAgentUtil.onEventValue("reg_fail","net_error");
                ToastUtils.shortToast(R.string.net_error);
            }
        });
    }

    /**
     * 选择并上传头像
     */
    public void updatePhoto() {
        // Request code 0 is the code the photo item handles in its own onActivityResult.
        Intent intent = new Intent(getContext(), ImageGridActivity.class);
        ImagePickerUtils.setHeadImagePicker();
        startActivityForResult(intent, 0);
    }


    /**
     * Both mode branches behave the same: below the last page it advances, on the last page it
     * submits. With two pages, a call on page 0 moves to page 1 and the top bar gets state 2; a
     * call on page 1 submits and the top bar is refreshed again.
     */
    public void viewPagerNext() {

        if (registerType == REGISTER_TYPE) {
            if (viewPager != null) {
                int currentItem = viewPager.getCurrentItem();
                int count = viewPager.getAdapter().getCount();
                if (currentItem < count - 1) {
                    viewPager.setCurrentItem(currentItem + 1);
                } else {
                    updateUserInfo();
                }
                initRegisteredTopBarContent(getViewPagerCurrentCount(viewPager));
            }

        } else if (FIX_INFO_TYPE == registerType) {

            if (viewPager != null) {
                int currentItem = viewPager.getCurrentItem();
                int count = viewPager.getAdapter().getCount();


                if (currentItem < count - 1) {
                    viewPager.setCurrentItem(currentItem + 1);
                } else {
                    updateUserInfo();
                }
                initRegisteredTopBarContent(getViewPagerCurrentCount(viewPager));
            }
        }
    }


    public void viewPagerPre() {
        if (viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            // On the first page nothing happens, not even a top-bar refresh.
            if (currentItem == 0) {
                return;
            }
            if (currentItem > 0) {
                viewPager.setCurrentItem(currentItem - 1);
            }

            initRegisteredTopBarContent(getViewPagerCurrentCount(viewPager));
        }
    }

    /**
     * 获取viewPager当前的位置
     *
     * @return 0 表示第一页 2表示最后一页 1表示中间的页
     */
    private int getViewPagerCurrentCount(NoLeftAndRightScrollViewPager viewPager) {
        // With the two pages built here only 0 and 2 can occur: page 0 gives 0 and page 1, being
        // count - 1, gives 2.
        return viewPager.getCurrentItem() == 0 ? 0 : viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 ? 2 : 1;
    }

    public void initTopBarContent() {

        topBar.initTitle(0, R.drawable.white_left_back, 0, 0, 0);
    }


    /**
     * 初始化注册后的 topBar
     *
     * @param currentPageNumber 0 为第一页，1为中间的页，2为最后一页
     */
    public void initRegisteredTopBarContent(int currentPageNumber) {
        // Page 0 passes only zeros to initTitle, so no back icon or label is set there and the
        // page is left through the item's own buttons.
        if (currentPageNumber == 0) {
            topBar.initTitle(0, 0, 0, 0, 0);
            topBar.setDividerInvisible();
        } else if (currentPageNumber == 1) {
            topBar.setDividerVisibile();
            // A middle page offers skip in register mode and complete in fix-info mode; the last
            // page always offers complete.
            if (registerType == REGISTER_TYPE) {
                topBar.initTitle(0, R.drawable.white_left_back, 0, R.string.skip, 0);
            } else {
                topBar.initTitle(0, R.drawable.white_left_back, 0, R.string.complete, 0);
            }
        } else if (currentPageNumber == 2) {
            topBar.setDividerVisibile();
            topBar.initTitle(0, R.drawable.white_left_back, 0, R.string.complete, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or search returns no data and is ignored; otherwise both items
        // receive every result and each checks the request code itself.
        if (data == null) {
            return;
        }
        if (registerFixInfoPhotoItem != null) {
            registerFixInfoPhotoItem.onActivityResult(requestCode, resultCode, data);
        }
        if (registerFixInfoLocationItem != null) {
            registerFixInfoLocationItem.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDeliverInformation(String type, String information) {
        switch (type) {
            case "sex":
            case "age":
                registerParams.put(type, information);
                break;
            case "nickName":
            case "soliloquy":
                FixInfoItemParams.put(type, information);
                break;
            case "firstNext":
                if (registerType == REGISTER_TYPE) {
                    hideIME();
                    EventLogAgentUtil.onEventValue("first_nextBtn");
                    registerUser();
                }
                break;
            default:
                FixInfoItemParams.put(type, information);
                if (registerType == REGISTER_TYPE && !isCombineInfo) {
                    viewPagerNext();
                }
        }
    }

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // A second press within 2000 ms acts: before the pager it returns to RegisterActivity,
            // inside the pager it submits the collected info. E.g. presses 1500 ms apart act,
            // presses 2500 ms apart only show the toast again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtils.shortToast(R.string.two_back_exit_app);
                mExitTime = System.currentTimeMillis();
            } else {
                if (viewPager == null) {
                    Intent intent = new Intent(getContext(), RegisterActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    updateUserInfo();
                }
            }
            // Back is consumed in every case, so the default back handling never closes this
            // screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void updateUserInfo() {
        // The progress bar is dismissed in both callbacks; a parse failure shows net_error and
        // returns before finish, so the screen stays.
        MoerProgressbar.show(getContext(), 1);
        UserNetManager.getInstance().updateUserInfo(FixInfoItemParams, new INetworkListener() {
             @Override
             public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                MoerProgressbar.dismiss(getContext());
                boolean isSuccess = false;
                try {
                    isSuccess = UserNetManager.getInstance().parseUpdateUserInfo(responseInfo.result.toString());
                } catch (HttpParseException e) {
                    e.printStackTrace();
                    ToastUtils.shortToast(R.string.net_error);
                    return;
                }
                if (isSuccess) {
                    // 更新成功后，进入主界面
                    ToastUtils.shortToast(R.string.success);
                    UserManager.getInstance().queryUserAndUpdate();
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    startActivity(intent);
                }

                // Any parsed response closes this screen, and only a reported success opens
                // MainActivity first. A network failure or a server error keeps the screen open.
                finish();
            }

            @Override
            public void onFailure(HttpException
                                          error,String msg) {
                ToastUtils.shortToast(R.string.net_error);
                MoerProgressbar.dismiss(getContext());
            }
        });
    }

    @Override
    public void onPhotoUpdateSuccessListener() {
       // Only flips the flag; the move to the next page waits for the user to press
       // update_photo_btn again.
       isUpdatePhotoSuccess=true;
    }
}
