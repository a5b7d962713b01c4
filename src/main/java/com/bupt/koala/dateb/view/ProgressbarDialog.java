/*
 * Spinner dialog built on CustomDialog, so it has no title bar, stays open on outside touches and
 * shows or dismisses only while its activity runs. show starts an endless rotation of the image
 * and picks the window background by type before showing. dismiss stops the rotation first. The
 * static show creates one, sets its cancelability and shows it in one call.
 */
package com.bupt.koala.dateb.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.bupt.koala.dateb.R;

public class ProgressbarDialog extends CustomDialog {
    private int type;
    private ImageView imageView;

    public ProgressbarDialog(@NonNull Context context,int type) {
        super(context);
        this.type = type;
        initView();
    }

    private void initView()
    {
        View view = View.inflate(getContext(),R.layout.progressbar_dialog,null);
        imageView = (ImageView)view.findViewById(R.id.image_view);
        setContentView(view);
    }

    public void startRorateAnim() {

        // One full turn about the image centre every 1500 ms at constant speed, repeating without
        // end.
        RotateAnimation rotate  = new RotateAnimation(0f, 360f+0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(1500);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setFillAfter(true);
        rotate.setStartOffset(10);
        imageView.setAnimation(rotate);
    }

    public void show()
    {
        startRorateAnim();
        // Type 1 gets the dark rounded background; 2 and any other value get translate_bg.
        switch (type)
        {
            case 1:
                setWindowBackground(R.drawable.dark_grey__bg_corner_4);
                break;
            case 2:
                setWindowBackground(R.drawable.translate_bg);
                break;
            default:setWindowBackground(R.drawable.translate_bg);
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if(imageView != null)
        {
            imageView.clearAnimation();
        }
        super.dismiss();
    }

    public static ProgressbarDialog show(Context context,int type,boolean isCancel)
    {
        ProgressbarDialog dialog = new ProgressbarDialog(context,type);
        dialog.setCancelable(isCancel);
        dialog.show();
        return dialog;
    }
}
