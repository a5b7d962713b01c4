package com.bupt.koala.dateb.view.magicIndictor.buildins.commonnavigator.abs;

/**
 * One title of a CommonNavigator. leavePercent and enterPercent run from 0 to 1 as the pager
 * moves from this title to the next one, or from the previous one to this.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent);

    void onEnter(int index, int totalCount, float enterPercent);
}
