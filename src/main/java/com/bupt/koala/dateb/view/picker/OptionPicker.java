/*
 * Builds the dialog's view tree in code: a column holding a top bar (cancel, a weighted spacer,
 * submit), a thin line and the wheel. Most setters change the views at once, but the selected
 * index waits for show(), which loads the items into the wheel at that index and then places the
 * dialog at the bottom at full width. Submit closes the dialog and reports the wheel's resting row
 * with its text; cancel only closes it.
 */
package com.bupt.koala.dateb.view.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dialog at the bottom of the screen: a bar with cancel and submit over a WheelView of the
 * options. Submit hands the selected index and text to the listener and closes; cancel closes.
 */
public class OptionPicker {
    /**
     * Colour of the rows around the selection; setTextColor keeps it and changes only the selected
     * row's colour.
     */
    private static final int NORMAL_TEXT_COLOR = 0xFFBBBBBB;
    private final Dialog dialog;
    private final List<String> items;
    private final LinearLayout topBar;
    private final View topLine;
    private final LinearLayout root;
    private final WheelView wheelView;
    private final TextView cancelView;
    private final TextView submitView;
    private final WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
    private int selectedIndex;
    private int submitTextColor = 0xFF0288CE, cancelTextColor = Color.BLACK, pressedTextColor = Color.GRAY;
    private OnOptionPickListener onOptionPickListener;

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    public OptionPicker(Activity activity, String[] items) {
        this(activity, Arrays.asList(items));
    }

    public OptionPicker(Activity activity, List<String> items) {
        // Copied, so later changes to the caller's list or array do not alter the options or the
        // lookup done at submit.
        this.items = new ArrayList<>(items);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (15 * density);
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        topBar = new LinearLayout(activity);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        cancelView = new TextView(activity);
        cancelView.setText(android.R.string.cancel);
        cancelView.setPadding(padding, padding, padding, padding);
        cancelView.setOnClickListener(v -> dialog.dismiss());
        submitView = new TextView(activity);
        submitView.setText(android.R.string.ok);
        submitView.setPadding(padding, padding, padding, padding);
        submitView.setOnClickListener(v -> submit());
        topBar.addView(cancelView);
        // A zero-width view with weight 1 takes the free space and pushes submit to the right
        // edge.
        topBar.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1f));
        topBar.addView(submitView);
        topLine = new View(activity);
        topLine.setBackgroundColor(0xFFDDDDDD);
        wheelView = new WheelView(activity, null);
        wheelView.setTextColor(NORMAL_TEXT_COLOR, 0xFF0288CE);
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The line's height is the whole part of the density in pixels, and at least 1 px.
        root.addView(topLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
        root.addView(wheelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateButtonColors();
        dialog.setContentView(root);
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        onOptionPickListener = listener;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setDividerVisible(boolean visible) {
        // The same config object is passed each time, so the wheel redraws with the changed
        // visibility.
        dividerConfig.setVisible(visible);
        wheelView.setDividerConfig(dividerConfig);
    }

    public void setSelectedIndex(int index) {
        // Applied only by the next show(), which loads the items at this index.
        selectedIndex = index;
    }

    public void setCycleDisable(boolean cycleDisable) {
        wheelView.setCycleDisable(cycleDisable);
    }

    public void setTextSize(int sp) {
        wheelView.setTextSize(sp);
    }

    public void setTextColor(int color) {
        wheelView.setTextColor(NORMAL_TEXT_COLOR, color);
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
        updateButtonColors();
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
        updateButtonColors();
    }

    public void setPressedTextColor(int color) {
        pressedTextColor = color;
        updateButtonColors();
    }

    public void setBackgroundColor(int color) {
        root.setBackgroundColor(color);
    }

    public void setTopBackgroundColor(int color) {
        topBar.setBackgroundColor(color);
    }

    public void setTopLineColor(int color) {
        topLine.setBackgroundColor(color);
    }

    private void updateButtonColors() {
        // The empty state set matches every state, so it must come after the pressed entry,
        // because the first matching entry wins.
        int[][] states = {{android.R.attr.state_pressed}, {}};
        submitView.setTextColor(new ColorStateList(states, new int[]{pressedTextColor, submitTextColor}));
        cancelView.setTextColor(new ColorStateList(states, new int[]{pressedTextColor, cancelTextColor}));
    }

    public void show() {
        // Each show reloads the items at selectedIndex, so the wheel does not keep the row left
        // from the last showing unless the index is set again.
        wheelView.setItems(items, selectedIndex);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // Replaces the window's default background so that the root's colour is all that
            // shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void submit() {
        dialog.dismiss();
        // The wheel's index is read from where it rests, or will rest if it is still moving, so a
        // submit during a fling reports the row it stops on; with no items, nothing is reported.
        if (onOptionPickListener != null && !items.isEmpty()) {
            int index = wheelView.getSelectedIndex();
            onOptionPickListener.onOptionPicked(index, items.get(index));
        }
    }
}
