/*
 * Declares a view component built into a container: it creates and holds a root view, exposes its
 * context, handler and click listener, and initializes itself and its children. It also receives
 * per-task refresh calls, window attach and detach, the back key, and resume and pause.
 */
package com.bupt.koala.dateb.base;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

public interface IView {
    public void createRootView(ViewGroup viewContainer);

    public void setOnClickListener(View.OnClickListener onClickListener);

    public View.OnClickListener getOnClickListener();

    public View getRootView();

    public void setRootView(View view);

    public Context getContext();

    public int getRootViewResId();

    public Handler getHandler();

    public void init();

    public void onInitChildren();

    public boolean handleBackKeyPressed();

    public void onRefresh(int taskId);

    public void onAttachedToWindow(View view);

    public void onDetachedFromWindow(View view);

    public void onResume();

    public void onPause();


}
