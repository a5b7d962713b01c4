package com.bupt.koala.dateb.view.magicIndictor.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * Title whose colour flips between normal and selected halfway through a page change.
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
        setTextColor(leavePercent >= 0.5f ? normalColor : selectedColor);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
        setTextColor(enterPercent >= 0.5f ? selectedColor : normalColor);
    }
}
