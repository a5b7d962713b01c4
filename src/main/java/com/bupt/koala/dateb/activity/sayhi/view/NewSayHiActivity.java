/*
 * Screen for composing and sending greeting messages. It hosts a NewSayHiViewGroup that collects
 * voice, list items and text. On confirm it turns them into SayHiBean entries and sends each one
 * to the server through UserNetManager. The confirm button first passes a VIP check that lets a
 * user who must buy VIP send once before being redirected to purchase. Activity results are
 * forwarded to the view group, and its onDestroy runs after the activity's own.
 */
package com.bupt.koala.dateb.activity.sayhi.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.PayUtils;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.sayhi.NewSayHiViewGroup;
import com.bupt.koala.dateb.base.baseview.BaseLibActivity;
import com.bupt.koala.dateb.base.baseview.TopBar;
import com.bupt.koala.dateb.view.MoerProgressbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewSayHiActivity extends BaseLibActivity {


    /**
     * Created in initContent. Its voiceNetUrl, NetDataList and sayHiText fields are read directly
     * when the message list is built.
     */
    private NewSayHiViewGroup newSayHiViewGroup;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_new_say_hi;
    }

    @Override
    protected View getContentRootView() {
        return null;
    }

    @Override
    protected void initTopBar() {
        TopBar topBar = new TopBar(getContext());
        topBar.setRootView(findViewById(R.id.top_bar));
        topBar.setOnClickListener(getOnClickListener());
        topBar.init();
        // The title row uses the no, sayhi and yes strings, and onClick below handles the
        // R.id.left and R.id.right ids.
        topBar.initTitle(R.string.no, 0, R.string.sayhi, R.string.yes, 0);
    }

    @Override
    protected void initContent() {
        FrameLayout content = (FrameLayout) findViewById(R.id.content);
        newSayHiViewGroup = new NewSayHiViewGroup(getContext());
        // The root view has to exist before the listener and init calls, and before getRootView is
        // added to the frame.
        newSayHiViewGroup.createRootView(null);
        newSayHiViewGroup.setOnClickListener(getOnClickListener());
        newSayHiViewGroup.init();
        content.addView(newSayHiViewGroup.getRootView());
    }

    @Override
    protected void initBottomBar() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        newSayHiViewGroup.onDestroy();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left:
                finish();
                break;

            case R.id.right:
                // When a purchase is required, the first send is still allowed. The flag is
                // cleared only after sendSayHiMessage has been called, so every later tap opens
                // the buy page tagged "SayHiPage".
                if(PayUtils.isNeedPurchaseVIP()){
                    if(PreferencesManager.getInstance().getUserDataPreferences().getIsFirstSendSayHi()){
                        sendSayHiMessage();
                        PreferencesManager.getInstance().getUserDataPreferences().saveIsFirstSendSayHi(false);
                    }else{
                        PayUtils.skipBuyActivity(getContext(), "SayHiPage");
                    }
                }else{
                    sendSayHiMessage();
                }
                break;
        }
    }

    /**
     * 发送sayHi消息
     */
    private void sendSayHiMessage() {
        // Each bean goes out as its own request whose body is a one-element array, such as
        // [{"type":1,"content":"hi"}]. Three beans mean three saveSayHiData calls.
        List<SayHiBean> list = getSayHiList();
        if(list != null && list.size() > 0){
            // The progress bar is shown once, and every success callback dismisses it and logs a
            // "sayhi_send" event.
            MoerProgressbar.show(getContext(),1);
            for(int i=0;i<list.size();i++){
                SayHiBean bean = list.get(i);
                JSONObject object = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                try{
                    object.put("type",bean.getType());
                    object.put("content",bean.getContent());
                    jsonArray.put(object);
                    UserNetManager.getInstance().saveSayHiData(jsonArray.toString(), new INetworkListener() {
                        @Override
                        public <T> void onSuccess(ResponseInfo<T> response) {
                            MoerProgressbar.dismiss(getContext());
                            EventLogAgentUtil.onEventValue("sayhi_send");
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {

                        }
                    });
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            // The success toast and finish follow the loop directly, so they run as soon as the
            // requests are issued rather than after their callbacks arrive.
            ToastUtils.shortToast(R.string.success);
            finish();
        }else{
            // An empty list, meaning no voice, no list item and no text, only shows the
            // input_empty toast and leaves the screen open.
            ToastUtils.shortToast(R.string.input_empty);
        }
    }

    /**
     * 根据输入的项组成数据实体
     */
    private List<SayHiBean> getSayHiList() {
        // The order is fixed: the voice URL as type 3 first, then the NetDataList entries as they
        // are, then the text as type 1. For example, voice, two list items and text give four
        // beans in that order. Empty strings and empty lists add nothing.
        List<SayHiBean> list = new ArrayList<>();
        if(!TextUtils.isEmpty(newSayHiViewGroup.voiceNetUrl)){
            SayHiBean voiceBean = new SayHiBean();
            voiceBean.setContent(newSayHiViewGroup.voiceNetUrl);
            voiceBean.setType(3);
            list.add(voiceBean);
        }
        if(newSayHiViewGroup.NetDataList != null && newSayHiViewGroup.NetDataList.size() > 0){
            list.addAll(newSayHiViewGroup.NetDataList);
        }
        if(!TextUtils.isEmpty(newSayHiViewGroup.sayHiText)){
            SayHiBean sayHiBean = new SayHiBean();
            sayHiBean.setType(1);
            sayHiBean.setContent(newSayHiViewGroup.sayHiText);
            list.add(sayHiBean);
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that the view group receives results of activities started from this
        // screen.
        newSayHiViewGroup.onActivityResult(requestCode, resultCode, data);
    }
}
