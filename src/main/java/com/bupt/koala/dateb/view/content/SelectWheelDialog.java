/*
 * Bottom sheet with a wheel picker that hands the chosen string to an OnSelectListener. The caller
 * first fills the item list through setCodeList, setCodeBeanList or setList, then calls show(int),
 * which loads the wheel at that index, records the starting selection, tracks later scrolling and
 * shows the dialog. Both cancel and sure clear the list, so it must be refilled before the next
 * show(int). If the list is empty, show(int) returns without showing anything, and the plain
 * show() displays the wheel with whatever items it last received.
 */
package com.bupt.koala.dateb.view.content;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.ZICodeUtils;
import com.bupt.koala.dateb.Utils.javabean.ZICodeBean;
import com.bupt.koala.dateb.view.CustomDialog;
import com.bupt.koala.dateb.view.picker.WheelView;

import java.util.ArrayList;

public class SelectWheelDialog extends CustomDialog implements View.OnClickListener {
    private WheelView wheelView;
    private ArrayList<String> mList = new ArrayList<>();
    /**
     * Text of the currently highlighted item; null until show(int) loads a non-empty list, and
     * passed as-is to the listener on sure.
     */
    String select;

    private OnSelectListener mListener;

    public SelectWheelDialog(Context context) {
        super(context);
        initView();
        setCanceledOnTouchOutside(true);
    }


    public void setCodeList(ArrayList<ZICodeUtils.CodeModule> list) {
        mList.clear();
        if (list != null) {
            for (ZICodeUtils.CodeModule codeModule : list) {
                mList.add(codeModule.getText());
            }
        }
    }

    public void setCodeBeanList(ArrayList<ZICodeBean> list) {
        mList.clear();
        if (list != null) {
            for (ZICodeBean codeModule : list) {
                mList.add(codeModule.getText());
            }
        }
    }

    /**
     * The dialog keeps the caller's list itself rather than copying it, so the clear() on cancel
     * or sure also empties the caller's list. Passing null clears the current list and leaves it
     * empty.
     */
    public void setList(ArrayList<String> list) {
        if (list != mList) {
            mList.clear();
        }
        if (list != null) {
            mList = list;
        }
    }

    private void initData(int defaultPosition) {
        if (mList == null || mList.size() == 0) {
            return;
        }
        wheelView.setItems(mList, defaultPosition);
        // The starting selection is read back from the wheel instead of using defaultPosition
        // directly, so it matches whatever index the wheel actually settled on.
        select = mList.get(wheelView.getSelectedIndex());
        wheelView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                // The bounds check keeps a stale index from throwing if the list shrank after the
                // wheel was loaded.
                if (mList.size() > index) {
                    select = mList.get(index);
                }
            }
        });
        show();
    }

    @Override
    public void show() {
        super.show();
        setWindowOptions();
        // Window options are applied after super.show(), so every show, including the one from
        // show(int), re-applies full width and bottom placement.
        setWindowBackground(R.drawable.dark_grey__bg_corner);
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.select_wheel_dialog, null);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.sure).setOnClickListener(this);
        wheelView = (WheelView) view.findViewById(R.id.wheelView);
        wheelView.setTextColor(getContext().getResources().getColor(R.color.me_fragment_text_color),
                getContext().getResources().getColor(R.color.white));
        WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
        dividerConfig.setVisible(false);
        wheelView.setDividerConfig(dividerConfig);
        wheelView.setTextSize(16f);
        setContentView(view);
    }

    private void setWindowOptions() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.popup_animation);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Full screen width and content height, anchored to the bottom with no vertical offset so
        // the sheet sits flush against the bottom edge.
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM;
        if (wlp.gravity == Gravity.BOTTOM) {
            wlp.y = 0;
        }
        window.setAttributes(wlp);
    }

    public void setListener(OnSelectListener onSelectListener) {
        mListener = onSelectListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                mList.clear();
                dismiss();
                break;
            case R.id.sure:
                if (mListener != null) {
                    // Sends the last value recorded in select; if the wheel was never scrolled
                    // this is the item at the starting position.
                    mListener.onselect(select);
                }
                mList.clear();
                dismiss();
                break;
            default:
                break;
        }
    }

    public void show(int position) {
        initData(position);
    }

    public interface OnSelectListener {
        void onselect(String code);
    }
}
