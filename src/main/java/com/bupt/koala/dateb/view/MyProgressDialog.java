/*
 * Progress dialog preset with the Loading___ string as its message and not cancelled by outside
 * touches; it shows only while OneUtils reports its Activity as running.
 */
package com.bupt.koala.dateb.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.OneUtils;

public  class MyProgressDialog extends ProgressDialog {

    private Activity mContext;
    private String loadingMessage;

    /**
     * The context must be an Activity; any other type fails the cast here.
     */
    public MyProgressDialog(Context context) {
        super(context);
        mContext = (Activity) context;
        init();
    }

    public MyProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = (Activity) context;
        init();
    }

    private void init() {
        loadingMessage = mContext.getString(R.string.Loading___);
        setMessage(loadingMessage);
        setCanceledOnTouchOutside(false);
    }

    public void show() {
        if (OneUtils.isActivityRunning(mContext)) {
            super.show();
        }
    }
}
