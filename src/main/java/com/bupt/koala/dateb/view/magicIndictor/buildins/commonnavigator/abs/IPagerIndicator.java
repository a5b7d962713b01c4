package com.bupt.koala.dateb.view.magicIndictor.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * Indicator under the titles: it gets the titles' bounds after each layout and follows the pager.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPositionDataProvide(List<Rect> titleBounds);
}
