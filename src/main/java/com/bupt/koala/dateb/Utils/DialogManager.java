/*
 * Builds one Dialog the first time it is needed and reuses it for every recording.
 * showRecordingDialog and tooShort both go through ensureDialog and then only switch which of the
 * level bar and the label is visible. updateVoiceLevel and dimissDialog act only on a dialog that
 * exists and is showing, so calls made before the first show, or after a dismissal, do nothing.
 */
package com.bupt.koala.dateb.Utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bupt.koala.dateb.R;

/**
 * Voice-recording dialog: a microphone with a level bar (1 to 7) while recording, or the
 * "too short" text. Built in code, so it needs no layout.
 */
public class DialogManager {

    /**
     * Must be an Activity or wrap one; otherwise isActivityRunning returns false and the dialog is
     * never shown.
     */
    private final Context mContext;
    /**
     * Null until the first successful ensureDialog; mLevel and mLabel are set in the same call, so
     * they are non-null whenever this is.
     */
    private Dialog mDialog;
    private ProgressBar mLevel;
    private TextView mLabel;

    public DialogManager(Context context) {
        mContext = context;
    }

    public void showRecordingDialog() {
        if (ensureDialog()) {
            mLevel.setVisibility(View.VISIBLE);
            // Resets the bar, because the reused dialog would otherwise open at the last level of
            // the previous recording.
            mLevel.setProgress(1);
            mLabel.setVisibility(View.GONE);
            mDialog.show();
        }
    }

    public void tooShort() {
        if (ensureDialog()) {
            mLevel.setVisibility(View.GONE);
            mLabel.setVisibility(View.VISIBLE);
            mDialog.show();
        }
    }

    /**
     * False when the host activity is gone, so nothing may be shown.
     */
    private boolean ensureDialog() {
        if (!OneUtils.isActivityRunning(mContext)) {
            return false;
        }
        // The views are built only once; later calls reuse them.
        if (mDialog == null) {
            LinearLayout content = new LinearLayout(mContext);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            int padding = OneUtils.dip2px(16);
            content.setPadding(padding, padding, padding, padding);
            // 0xCC alpha gives a dark, partly see-through panel, and the window behind it is made
            // transparent below, so only this panel shows.
            content.setBackgroundColor(0xCC000000);
            ImageView icon = new ImageView(mContext);
            icon.setImageResource(R.drawable.voice_area_record_ing);
            content.addView(icon);
            mLevel = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
            // With a max of 7, level 7 fills the bar and level 1 shows one seventh.
            mLevel.setMax(7);
            content.addView(mLevel, new LinearLayout.LayoutParams(OneUtils.dip2px(120), LinearLayout.LayoutParams.WRAP_CONTENT));
            mLabel = new TextView(mContext);
            mLabel.setTextColor(Color.WHITE);
            mLabel.setText(R.string.record_is_short);
            content.addView(mLabel);
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(content);
            if (mDialog.getWindow() != null) {
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        return true;
    }

    public void dimissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void updateVoiceLevel(int level) {
        if (mDialog != null && mDialog.isShowing()) {
            mLevel.setProgress(level);
        }
    }
}
