/*
 * Pop-up dialog around an inflated layout or a given view, with a title, negative and positive
 * buttons and a container for extra views. The constructors that take button texts find those
 * views by id, set the texts and wire click handlers that ask a listener whether to close. The two
 * plain constructors only set the content, so the button and title methods need one of the others.
 * Touches outside the window are reported to a third listener. Showing is gated on the activity
 * running, and each show-at method ends in the same show.
 */
package com.bupt.koala.dateb.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.OneUtils;

public class PopupDialog extends Dialog {
    private final View popupView;
    private final Activity activity;
    private TextView dialogTitle;
    private Button negative;
    private Button positive;
    /**
     * Filled only by the constructor taking a string title and button texts, from the same ids as
     * negative and positive. With every other constructor they stay null, and the button color and
     * typeface setters below do nothing.
     */
    private Button btn_dialog_nagative;
    private Button btn_dialog_positive;
    private LinearLayout container;
    private DialogActionListener negativeOnClickListener;
    private DialogActionListener positiveOnClickListener;
    private DialogActionListener outsideOnClickListener;
    /**
     * Values accepted by setStyle; any other value leaves the buttons as they are.
     */
    public static final int STYLE_ROGER = 110;
    public static final int STYLE_COMMON = 111;
    public static final int STYLE_STRESS_NEGATIVE = 112;
    public static final int STYLE_STRESS_POSITIVE = 113;
    public static final int STYLE_ROGER_NOT_STRESS = 114;
    /**
     * Both buttons share this field, which holds the result of the current click. A click on a
     * button that has no listener leaves it true.
     */
    private boolean isDismiss = true;


    /**
     * Inflates layoutId as the whole content without looking up the title or buttons, so only
     * getPopupView and dialog-level methods work afterwards.
     */
    public PopupDialog(Activity activity,int layoutId) {
        super(activity, R.style.emptyDialog);
        this.activity =activity;
        popupView = View.inflate(activity,layoutId ,null);
        setContentView(popupView);
    }

    public PopupDialog(Activity activity, View contentView) {
        super(activity, R.style.emptyDialog);
        this.activity = activity;
        popupView = contentView;
        setContentView(popupView);
    }
    /**
     * The ints are string resource ids. contentView must hold buttons with the dialog_nagative and
     * dialog_positive ids, because setButtonText and initClickListener use them at once. The
     * content is laid out at wrap size, and the window uses the popup_animation style.
     */
    public PopupDialog(Activity activity, View contentView, int negative, int position){
        super(activity, R.style.emptyDialog);
        this.activity = activity;
        super.getWindow().setWindowAnimations(R.style.popup_animation);
        popupView = contentView;
        initView();
        setButtonText(activity.getString(negative),activity.getString(position));
        initClickListener();
        setContentView(popupView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Inflates popup_dialog itself, so every id the other methods look up comes from that layout.
     * The String argument selects this class's setTitle, which needs initView to have run first.
     */
    public PopupDialog(Activity activity, String title, String negative, String position) {
        super(activity, R.style.emptyDialog);
        this.activity = activity;
        super.getWindow().setWindowAnimations(R.style.popup_animation);
        popupView = View.inflate(activity, R.layout.popup_dialog, null);
        btn_dialog_positive = (Button) popupView.findViewById(R.id.dialog_positive);
        btn_dialog_nagative = (Button) popupView.findViewById(R.id.dialog_nagative);
        initView();
        setTitle(title);
        setButtonText(negative, position);
        initClickListener();
        setContentView(popupView);
    }

    /**
     * All three ints are string resource ids resolved through the activity.
     */
    public PopupDialog(Activity activity, int title, int negative, int position) {
       this(activity,activity.getString(title),activity.getString(negative),activity.getString(position));
    }



    /**
     * The touch point is tested against the decor view's hit rect. An outside touch notifies
     * outsideOnClickListener once, on its down event, and then still reaches the default
     * handling, which cancels when canceled-on-touch-outside is set.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect dialogBounds = new Rect();
        getWindow().getDecorView().getHitRect(dialogBounds);
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && !dialogBounds.contains((int) event.getX(), (int) event.getY())) {
            if ( outsideOnClickListener!=null) {
                outsideOnClickListener.onClick();
            }
        }
        return super.onTouchEvent(event);
    }

    public View getPopupView() {
        return popupView;
    }


    /**
     * 设置按钮样式，参考STYLE_ROGER、STYLE_COMMON、STYLE_STRESS_NEGATIVE、STYLE_STRESS_POSITIVE、STYLE_ROGER_NOT_STRESS
     * @param style
     */
    public void setStyle(int style) {
        // Each style changes only the parts it names, and none resets a text color, so
        // STYLE_STRESS_POSITIVE followed by STYLE_COMMON keeps the color5 text on the negative
        // button. Styles that toggle the divider need a button_divider id in the content.
        // STYLE_STRESS_NEGATIVE only recolors the positive button.
        switch (style) {
            case STYLE_ROGER:
                positive.setVisibility(View.GONE);
                popupView.findViewById(R.id.button_divider).setVisibility(View.GONE);
                negative.setBackgroundResource(R.drawable.popup_bottom_button);
                break;
            case STYLE_COMMON:
                positive.setVisibility(View.VISIBLE);
                popupView.findViewById(R.id.button_divider).setVisibility(View.VISIBLE);
                negative.setBackgroundResource(R.drawable.popup_dialog_left);
                break;
            case STYLE_STRESS_NEGATIVE:
                positive.setTextColor(getContext().getResources().getColor(R.color.color5));
                break;
            case STYLE_STRESS_POSITIVE:
                positive.setVisibility(View.VISIBLE);
                popupView.findViewById(R.id.button_divider).setVisibility(View.VISIBLE);
                negative.setTextColor(getContext().getResources().getColor(R.color.color5));
                negative.setBackgroundResource(R.drawable.popup_dialog_left);
                break;
            case STYLE_ROGER_NOT_STRESS:
                positive.setVisibility(View.GONE);
                popupView.findViewById(R.id.button_divider).setVisibility(View.GONE);
                negative.setBackgroundResource(R.drawable.popup_bottom_button);
                negative.setTextColor(getContext().getResources().getColor(R.color.color5));
                break;
            default:
                break;
        }
    }

    /**
     * Needs initView to have run; otherwise negative and positive are null.
     */
    public void setButtonText(String negativeTxt, String positionTxt) {
        this.negative.setText(negativeTxt);
        this.positive.setText(positionTxt);

    }

    /**
     * The size goes to TextView.setTextSize, which reads it as scaled pixels.
     */
    public void setButtonTextSize(int textSize) {
        this.negative.setTextSize(textSize);
        this.positive.setTextSize(textSize);
    }


    /**
     * Appends after any views the contain layout already holds; needs initView.
     */
    public void addContainView(View contentView) {
        container.addView(contentView);

    }

    /**
     * An empty or null title hides the view. A non-empty title sets the text and shows the view.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            dialogTitle.setVisibility(View.GONE);
        } else {
            dialogTitle.setText(title);
            dialogTitle.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Lookups are by id only, and an id missing from the content leaves its field null.
     */
    private void initView() {
        dialogTitle = (TextView) popupView.findViewById(R.id.dialog_title);
        negative = (Button) popupView.findViewById(R.id.dialog_nagative);
        positive = (Button) popupView.findViewById(R.id.dialog_positive);
        container = (LinearLayout) popupView.findViewById(R.id.contain);
    }

    /**
     * Each handler resets isDismiss to true before asking its listener, so a false from an earlier
     * click does not carry over. A listener returning false keeps the dialog open.
     */
    private void initClickListener() {
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDismiss = true;
                if (negativeOnClickListener!= null) {
                    isDismiss = negativeOnClickListener.onClick();
                }
                if (isDismiss) {
                    dismiss();
                }

            }
        });
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDismiss = true;
                if (positiveOnClickListener != null) {
                    isDismiss = positiveOnClickListener.onClick();
                }
                if (isDismiss) {
                    dismiss();
                }

            }
        });
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        show();
    }

    public void showAtTop(int x, int y) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, x, y);

    }

    public void showAtCenter(int x, int y) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, x, y);

    }

    public void showAtBottom(int x, int y) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, x, y);
    }

    public DialogActionListener getNegativeOnClickListener(){
        return this.negativeOnClickListener;
    }

    /**
     * 取消事件 接口
     */
    public void setNegativeOnClickListener(DialogActionListener nagativeClick){
        this. negativeOnClickListener = nagativeClick;
    }

    /**
     * 确定事件接口
     */
    public DialogActionListener getPositiveOnClickListener(){
        return this.positiveOnClickListener;
    }
    public void setPositiveOnClickListener(DialogActionListener positionClick){
        this. positiveOnClickListener = positionClick;
    }

    /**
     * 点击窗口外的事件
     */
    public DialogActionListener getOutsideOnClickListener(){
        return this.outsideOnClickListener;
    }
    public void setOutsideOnClickListener(DialogActionListener outsideClick){
        this.outsideOnClickListener = outsideClick;
    }

    /**
     * Returning true lets a button click close the dialog and false keeps it open; onTouchEvent
     * ignores the value from the outside listener.
     */
    public interface DialogActionListener {
        boolean onClick();

    }

    /**
     * Unlike CustomDialog, this does not first check whether the dialog is already showing.
     */
    public void show() {
        if (OneUtils.isActivityRunning(getContext())) {
            super.show();
        }
    }

    public void dismiss() {
            super.dismiss();
    }

    /**
     * 设置取消按钮文字颜色
     * @param color
     */
    public void setNegativeBtnTextColor(int color) {
        if(btn_dialog_nagative!=null){
            btn_dialog_nagative.setTextColor(color);
        }
    }

    public void setPositiveBtnTextColor(int color) {
        if(btn_dialog_positive!=null){
            btn_dialog_positive.setTextColor(color);
        }
    }

    public void setNegativeBtnTextTypeface(Typeface textTypeface) {
        if(btn_dialog_nagative!=null){
            btn_dialog_nagative.setTypeface(textTypeface);
        }
    }

    public void setPositiveBtnTextTypeface(Typeface textTypeface) {
        if(btn_dialog_positive!=null){
            btn_dialog_positive.setTypeface(textTypeface);
        }
    }

    public void setDialogTitleTypeface(Typeface titleTypeface) {
        if(dialogTitle!=null){
            dialogTitle.setTypeface(titleTypeface);
        }
    }

    public void setDialogTitleTextColor(int color) {
        if(dialogTitle!=null){
            dialogTitle.setTextColor(color);
        }
    }

    /**
     * Null unless the dialog was built with the string-title constructor.
     */
    public Button getBtn_dialog_positive() {
        return btn_dialog_positive;
    }
}
