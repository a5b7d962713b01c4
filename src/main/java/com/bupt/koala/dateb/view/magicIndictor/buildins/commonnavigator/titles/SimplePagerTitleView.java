/*
 * Centred single-line text with 10 dp side padding whose colour changes only when its page is
 * selected or deselected; onLeave and onEnter do nothing here and are left for subclasses that
 * animate the change.
 */
package com.bupt.koala.dateb.view.magicIndictor.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.bupt.koala.dateb.view.magicIndictor.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Title text drawn in the selected colour when its page is current, else in the normal colour.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    /**
     * Both colours start as 0, which is fully transparent, until the setters are called.
     */
    protected int normalColor;
    protected int selectedColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // The navigator calls this or onDeselected for each title whenever a page is selected.
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
    }
}
