/*
 * Provides a base screen that builds its layout in a fixed order and passes lifecycle events on to
 * registered child view groups. onCreate checks the intent, then sets the content view, runs the
 * top bar, content and bottom bar hooks, and loads data. Child view groups are held through weak
 * references so they can be collected, and each live one receives resume, pause and destroy. A
 * lazily created main-thread handler routes accepted message codes back to handleMessage.
 */
package com.bupt.koala.dateb.base.baseview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @title BaseLibActivity
 * @description: 页面基类
 */
public abstract class BaseLibActivity extends Activity implements
        View.OnClickListener, Handler.Callback {

    /**
     * Called on every build alongside getContentViewResId, but its view is used only when that id
     * is 0; if both give nothing, initView throws.
     */
    protected abstract View getContentRootView();

    protected abstract int getContentViewResId();

    protected abstract void initTopBar();

    protected abstract void initContent();

    protected abstract void initBottomBar();

    /**
     * Runs after every view hook, so views set up in the init methods are ready.
     */
    protected abstract void initData();

    private Handler handler;

    /**
     * Codes 1000 and 1001 are reserved here; BaseHandler accepts only these two or any code above
     * 2000 and throws on the rest.
     */
    private static final int MSG_REFRESH_DATA_PERIOD = 1000;
    private static final int MSG_REQUEST_LOAD_DATA = 1001;

    /**
     * Weak references let a child view group be garbage collected while still listed; every loop
     * skips cleared entries.
     */
    private final List<WeakReference<BaseViewGroup>> childViewGroups = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        init();
    }

    private void init(){
        // A false result from handleIntent closes the screen before any view is built, so no init
        // hooks or initData run.
        if (handleIntent()) {
            initView();
            initData();
        } else {
            finish();
        }

    }

    private void initView(){
        int contentViewId = getContentViewResId();
        View contentView = getContentRootView();

        // A non-zero layout id takes precedence over the supplied view.
        if (contentViewId != 0) {
            setContentView(contentViewId);
        } else if (contentView != null) {
            setContentView(contentView);
        } else {
            throw new RuntimeException("content view not found");
        }
        // Hooks run in this order: root view, top bar, content, bottom bar, then others.
        initRootView();
        initTopBar();
        initContent();
        initBottomBar();

        initOtherView();
    }

    protected void initRootView() {
    }

    protected void initOtherView() {
    }

    protected View.OnClickListener getOnClickListener(){
        return this;
    }

    protected boolean handleIntent(){
        return true;
    }

    public Context getContext() {
        return this;
    }

    public Handler getHandler(){
        // Created on first use and bound to the main looper, so messages are handled on the UI
        // thread whichever thread calls this.
        if (handler == null) {
            handler = new BaseHandler(Looper.getMainLooper(), this);
        }
        return handler;
    }

    /**
     * By default ignores every message; subclasses override this to handle the codes BaseHandler
     * lets through.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Skips a group already listed, compared with equals against live entries; cleared entries are
     * left in the list.
     */
    public void addChildView(BaseViewGroup baseViewGroup){
        boolean contain = false;
        for(WeakReference<BaseViewGroup> childViewGroup : childViewGroups){
            if(baseViewGroup != null && childViewGroup.get() != null){
                if(baseViewGroup.equals(childViewGroup.get())
                        && baseViewGroup.hashCode() == baseViewGroup.hashCode()){
                    contain = true;
                }
            }
        }

        if(!contain){
            childViewGroups.add(new WeakReference<>(baseViewGroup));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The analytics page name is the activity's full class name; onPause ends the same name.
        MobclickAgent.onPageStart(getComponentName().getClassName().toString());
        //统计页面

        for(WeakReference<BaseViewGroup> childViewGroup : childViewGroups){
            if(childViewGroup.get() != null) {
                childViewGroup.get().onResume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getComponentName().getClassName().toString());
        for (WeakReference<BaseViewGroup> childViewGroup : childViewGroups) {
            if (childViewGroup.get() != null) {
                childViewGroup.get().onPause();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (WeakReference<BaseViewGroup> childViewGroup : childViewGroups) {
            if (childViewGroup.get() != null) {
                childViewGroup.get().onDestroy();
            }
        }
        // Drops every entry once the children have been destroyed.
        childViewGroups.clear();
    }

    /**
     * Static with a weak outer reference so pending messages do not keep a finished activity
     * alive; if the activity has been collected, accepted messages are dropped.
     */
    private static class BaseHandler extends Handler {
        private final WeakReference<BaseLibActivity> outerReference;

        public BaseHandler(Looper looper, BaseLibActivity outerReference) {
            super(looper);
            this.outerReference = new WeakReference<>(outerReference);
        }

        @Override
        public void handleMessage(Message msg) {
            // For example, what = 1001 or 2500 reaches the activity, while 1500 or 2000 throws.
            if (msg.what == MSG_REFRESH_DATA_PERIOD
                    || msg.what == MSG_REQUEST_LOAD_DATA
                    || msg.what > 2000) {
                if (outerReference.get() != null) {
                    outerReference.get().handleMessage(msg);
                }
            } else {
                throw new RuntimeException(
                        "Handle constant must be greater than 2000,and is not equal to 1000 or 1001");
            }
        }
    }

}
