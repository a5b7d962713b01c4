/*
 * Inflates the permission_viewgroup layout and routes its permission_btn taps to the click
 * listener held by BaseViewGroup. That listener must be set before onInitChildren runs.
 */
package com.bupt.koala.dateb.activity.recomend.view;

import android.content.Context;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;

public class PermissionViewGroup extends BaseViewGroup {

    public PermissionViewGroup(Context context) {
        super(context);
    }

    @Override
    public int getRootViewResId() {
        return R.layout.permission_viewgroup;
    }
    @Override
    public void onInitChildren() {
        super.onInitChildren();
        getRootView().findViewById(R.id.permission_btn).setOnClickListener(getOnClickListener());
    }
}
