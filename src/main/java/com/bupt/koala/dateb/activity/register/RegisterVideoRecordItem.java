/*
 * Wraps the CameraTextureView from its layout as a page item and ties the camera to the host's
 * pause, resume and destroy calls. Pause both pauses and releases the view, while resume only
 * calls onResume. Each call checks for null because the view exists only after onInitChildren has
 * run.
 */
package com.bupt.koala.dateb.activity.register;

import android.content.Context;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;
import com.elmetia.openglmedia.view.texture.CameraTextureView;

/**
 * 在这个界面，进行录制视频的操作
 */

public class RegisterVideoRecordItem extends BaseViewGroup {
    private CameraTextureView camera_texture_view;

    public RegisterVideoRecordItem(Context context) {
        super(context);
    }

    @Override
    public int getRootViewResId() {
        return R.layout.register_video_record_item;
    }

    @Override
    public void onInitChildren() {
        camera_texture_view = (CameraTextureView) getRootView().findViewById(R.id.camera_texture_view);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera_texture_view != null) {
            camera_texture_view.onPause();
            camera_texture_view.release();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (camera_texture_view != null) {
            camera_texture_view.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (camera_texture_view != null) {
            camera_texture_view.destroy();
        }
    }
}
