/*
 * Shows the home_page_guide_dialog layout as a dialog that fills the screen over a transparent
 * background. The inflated view is the whole content, so the dismiss listener covers every part of
 * the screen.
 */
package com.bupt.koala.dateb.activity.recomend.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.view.CustomDialog;

/**
 * Full-screen guide over the profile page, shown once. A tap anywhere closes it.
 */
public class HomePageGuideDialog extends CustomDialog {

    public HomePageGuideDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.home_page_guide_dialog, null);
        view.setOnClickListener(v -> dismiss());
        setContentView(view);
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show(), once the window is up, so the match-parent width and height
        // take effect on the window as shown.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        setWindowBackground(android.R.color.transparent);
    }
}
