/*
 * A progress dialog preset with a "saving..." message that a touch outside does not dismiss; both
 * constructors apply the same setup.
 */
package com.bupt.koala.dateb.view;

import android.app.ProgressDialog;
import android.content.Context;

public class SaveProgressDialog extends ProgressDialog {
    public SaveProgressDialog(Context context) {
        super(context);
       init();
    }

    public SaveProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init(){
        setMessage("saving...");
        setCanceledOnTouchOutside(false);
    }
}
