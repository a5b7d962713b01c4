package com.bupt.koala.dateb.Utils;

import android.app.Activity;
import android.view.WindowManager;

public class StatusbarUtils {

    public static  void setVisibleStatusBar(Activity mContext) {
        // FLAG_FULLSCREEN hides the status bar for this window.
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

}
