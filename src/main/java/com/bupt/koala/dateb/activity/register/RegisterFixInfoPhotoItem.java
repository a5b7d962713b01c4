/*
 * Builds the photo page of the sign-up pager: it inflates a layout with a round image and a button
 * into main_content, and both clicks go to the host's listener. When the host forwards a picker
 * result with request code 0, it previews the first picked image and uploads it through
 * UpdateModule.updateHead. On a response code of 0 it stores the returned imgUrl as the head
 * portrait in App and AccountManager, relabels the button Next and calls the success listener so
 * the host advances instead of opening the picker again.
 */
package com.bupt.koala.dateb.activity.register;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.GlideUtils;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.message.moudle.UpdateModule;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;
import com.bupt.koala.dateb.i.onPhotoUpdateSuccess;
import com.bupt.koala.dateb.view.MoerProgressbar;
import com.lzy.imagepicker.bean.ImageItem;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFixInfoPhotoItem extends BaseViewGroup implements View.OnClickListener {

    private final LayoutInflater layoutInflater;
    public String type;
    private FrameLayout main_content;
    private CircleImageView imageView;
    private Button update_photo_btn;

    /**
     * May stay null; the success branch checks it before calling.
     */
    private onPhotoUpdateSuccess onPhotoUpdateSuccesslistener;
    public void setOnPhotoUpdateSuccesslistener(onPhotoUpdateSuccess onPhotoUpdateSuccesslistener) {
        this.onPhotoUpdateSuccesslistener = onPhotoUpdateSuccesslistener;
    }



    public RegisterFixInfoPhotoItem(Context context, String type) {
        super(context);
        this.type = type;
        layoutInflater = LayoutInflater.from(getContext());
    }

    @Override
    public int getRootViewResId() {
        return R.layout.register_fixinfo_item;
    }

    @Override
    public void onInitChildren() {
        // main_content must be found before initThirdItem, which adds the inflated page into it.
        main_content = (FrameLayout) getRootView().findViewById(R.id.main_content);
        initThirdItem();

    }


    /**
     * 初始化第三个页
     */
    private void initThirdItem() {
        // Inflated with no parent and added to main_content by hand below.
        View view = layoutInflater.inflate(R.layout.register_fixinfo_item_third, null);

        imageView = (CircleImageView) view.findViewById(R.id.update_photo_iv);
        imageView.setOnClickListener(getOnClickListener());
        update_photo_btn = (Button) view.findViewById(R.id.update_photo_btn);
        // Both the image and the button use the listener passed in from the host, so their clicks
        // are handled there rather than in this class's onClick.
        view.findViewById(R.id.update_photo_btn).setOnClickListener(getOnClickListener());
        main_content.addView(view);

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case 0:// 选择照片
                // The progress bar is shown before the null check, so every exit path below
                // dismisses it.
                MoerProgressbar.show(getContext(), 1);
                // "extra_result_items" carries the picker's chosen items; only the first is
                // previewed and uploaded.
                ArrayList<ImageItem> images = (ArrayList) data.getSerializableExtra("extra_result_items");
                if (images == null) {
                    MoerProgressbar.dismiss(getContext());
                    return;
                }
                if (imageView != null) {
                    // The preview is loaded at 50 by 50 from the local path before the upload
                    // starts, so it shows even if the upload fails.
                    GlideUtils.loadLocalPhoto(getContext(), images.get(0).path, imageView, 50, 50);
                }
                EventLogAgentUtil.onEventValue("reg_upload_photo_selected");
                UpdateModule.updateHead(images.get(0).path, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        MoerProgressbar.dismiss(getContext());
                        ToastUtils.shortToast(R.string.net_error);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MoerProgressbar.dismiss(getContext());
                        try {
                            JSONObject obj = new JSONObject(response);
                            // getInt throws JSONException when "code" is missing or not a number,
                            // which lands in the catch and shows the exception message.
                            int code = obj.getInt("code");
                            if (code == 0) {
                                // optString gives an empty string when imgUrl is absent, and that
                                // value is still saved as the head portrait.
                                String imgUrl = obj.getJSONObject("data").optString("imgUrl");
                                UserInfo userInfo = App.getInstance().getUserInfo();
                                userInfo.setHeadPortrait(imgUrl);
                                App.getInstance().saveUserInfo(userInfo);
                                AccountManager.getInstance().update(userInfo);
                                ToastUtils.shortToast(R.string.operate_success);
                                EventLogAgentUtil.onEventValue("reg_upload_photo_ok");
                                if (update_photo_btn != null) {
                                    update_photo_btn.setText(R.string.Next);
                                }
                                // 回调成功 让activity 下一步的操作
                                if (onPhotoUpdateSuccesslistener != null) {
                                    onPhotoUpdateSuccesslistener.onPhotoUpdateSuccessListener();
                                }
                            } else {
                                // A non-zero code shows the server's msg and leaves the button
                                // text and the success flag unchanged.
                                String msg = obj.optString("msg");
                                ToastUtils.shortToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.shortToast(e.getMessage());
                        }
                    }
                });
                break;
            default:
                break;
        }
    }
}
