/*
 * Lets the user pick one of four preset server addresses. onClick maps each tapped view to an
 * index, then setPosition pushes that address to Api and NetUrlConstants, stores it under
 * "adviceDomain" and closes the screen.
 */
package com.bupt.koala.dateb.activity.log.view;

import android.view.View;

import com.bupt.koala.dateb.Api;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.SPUtils;
import com.bupt.koala.dateb.Utils.constants.NetUrlConstants;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.base.baseview.BaseLibActivity;

public class DebugServerActivity extends BaseLibActivity {

    /**
     * Indexes 0 to 3 match tip_1 to tip_4 in onClick, so adding an address also needs a matching
     * view and case.
     */
    String[] server = new String[]{"api-a.example:8080","api-b.example:8889","api-a.example:8889","api-c.example:8889"};
    private SPUtils spUtils;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_debug_server;
    }

    @Override
    protected View getContentRootView() {
        return null;
    }

    @Override
    protected void initTopBar() {

    }

    @Override
    protected void initContent() {
        // spUtils must exist before any click reaches setPosition, which writes through it, so it
        // is created before the listeners are attached.
        spUtils = new SPUtils(this);
        findViewById(R.id.tip_1).setOnClickListener(this);
        findViewById(R.id.tip_2).setOnClickListener(this);
        findViewById(R.id.tip_3).setOnClickListener(this);
        findViewById(R.id.tip_4).setOnClickListener(this);
    }

    @Override
    protected void initBottomBar() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tip_1:
                setPosition(0);
                break;
            case R.id.tip_2:
                setPosition(1);
                break;
            case R.id.tip_3:
                setPosition(2);
                break;
            case R.id.tip_4:
                setPosition(3);
                break;
        }
    }

    /**
     * Api and NetUrlConstants are refreshed with the same address so both point at one host, and
     * that host is then saved under "adviceDomain". Example: tapping tip_3 gives position 2 and
     * uses server[2].
     */
    private void setPosition(int position) {
        Api.refresh(server[position]);
        NetUrlConstants.refresh(server[position]);
        ToastUtils.shortToast("设置成功");
        spUtils.setKeyValue("adviceDomain",server[position]);
        finish();
    }
}
