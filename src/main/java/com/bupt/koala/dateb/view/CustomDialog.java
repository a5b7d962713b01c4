/*
 * Dialog that shows or dismisses only while OneUtils reports its context's activity as running,
 * and ignores show on a visible dialog or dismiss on a hidden one. The one-argument and boolean
 * constructors also drop the title bar and set outside-touch cancelling, off by default.
 */
package com.bupt.koala.dateb.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.bupt.koala.dateb.Utils.OneUtils;

public class CustomDialog extends Dialog{

    public CustomDialog(Context context) {
        this(context,false);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CustomDialog(Context context,boolean isCanceledOnTouchOutside){
        super(context);

        // Window features must be requested before content is added, so this precedes anything a
        // subclass sets.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setCanceledOnTouchOutside(isCanceledOnTouchOutside);
    }

    public void setWindowBackground(int resid){
        getWindow().setBackgroundDrawableResource(resid);
    }

    @Override
    public void dismiss() {
        if (OneUtils.isActivityRunning(getContext())) {
            if(isShowing()){
                super.dismiss();
            }
        }
    }

    @Override
    public void show() {
        if (OneUtils.isActivityRunning(getContext())) {
            if (!isShowing()) {
                super.show();
            }
        }
    }
}
