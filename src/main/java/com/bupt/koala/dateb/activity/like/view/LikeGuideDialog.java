package com.bupt.koala.dateb.activity.like.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.view.CustomDialog;

/**
 * Full-screen guide over the like deck (swipe left to pass, right to like), shown once. A tap
 * anywhere closes it.
 */
public class LikeGuideDialog extends CustomDialog {

    public LikeGuideDialog(Activity activity) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.like_guide_dialog, null);
        view.setOnClickListener(v -> dismiss());
        setContentView(view);
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        setWindowBackground(android.R.color.transparent);
    }
}
