/*
 * Static helpers that build picker option lists: feet-and-inch labels from constant arrays, height
 * and weight entries read from the user code preferences, and ages 18 to 39. It also styles and
 * shows an OptionPicker and formats a lock duration given in seconds. Height and weight share one
 * private routine that can put a line break into a code's text. Nothing is kept between calls, so
 * each list is rebuilt every time.
 */
package com.bupt.koala.dateb.Utils.utils;

import android.content.Context;
import android.graphics.Color;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.constants.ArrayConstants;
import com.bupt.koala.dateb.Utils.enviroment.ApplicationContextHelper;
import com.bupt.koala.dateb.Utils.javabean.ZICodeBean;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.view.picker.OptionPicker;

import java.util.ArrayList;
import java.util.List;

public class ProgramUtils {

    /**
     * Pairs every feet entry with every inch entry, with feet in the outer loop, so the list holds
     * us_ft.length times us_in.length labels ordered by feet, then inches.
     */
    public static List<String> getFtIn() {
        List<String> ft_in = new ArrayList<>();
        for (int i = 0; i < ArrayConstants.us_ft.length; i++) {
            for (int j = 0; j < ArrayConstants.us_in.length; j++) {
                ft_in.add(ArrayConstants.us_ft[i] + "′" + ArrayConstants.us_in[j] + "″");
            }
        }
        return ft_in;
    }

    /**
     * Returns null, not an empty list, when the store has no codes for the type; otherwise it
     * returns a raw list of each code's text in stored order.
     */
    public static ArrayList getZICodeList(String type) {
        List<ZICodeBean> codeList = PreferencesManager.getInstance().getZiUserCodeSharedPreferences().getCodeList(type);
        ArrayList list = null;
        if (codeList != null && codeList.size() > 0) {
            list = new ArrayList();
            for (ZICodeBean codeBean : codeList) {
                list.add(codeBean.getText());
            }
        }
        return list;
    }

    /**
     * Index 1 selects the second option, so the picker should already hold at least two items;
     * show() runs last so that all styling is applied before it appears.
     */
    public static void initOptionPicker(OptionPicker picker) {
        picker.setCanceledOnTouchOutside(false);
        picker.setDividerVisible(false);
        picker.setSelectedIndex(1);
        picker.setCycleDisable(true);
        picker.setTextSize(14);
        picker.setSubmitTextColor(ApplicationContextHelper.getInstance().getContext().getResources().getColor(R.color.white));
        picker.setPressedTextColor(Color.WHITE);
        picker.setCancelTextColor(ApplicationContextHelper.getInstance().getContext().getResources().getColor(R.color.white));
        picker.setBackgroundColor(ApplicationContextHelper.getInstance().getContext().getResources().getColor(R.color.new_version_second_bg));
        picker.setTopLineColor(ApplicationContextHelper.getInstance().getContext().getResources().getColor(R.color.new_version_line));
        picker.setTextColor(Color.WHITE);
        picker.setTopBackgroundColor(ApplicationContextHelper.getInstance().getContext().getResources().getColor(R.color.new_version_second_bg));
        picker.show();
    }

    /**
     * Keeps only the first of any items that ZICodeBean's equals treats as equal, unlike
     * getWeightList, which keeps duplicates.
     */
    public static List<ZICodeBean> getHeightList(boolean isSplit){
        List<ZICodeBean> list = new ArrayList<>();
        List<ZICodeBean> codeList = PreferencesManager.getInstance().getZiUserCodeSharedPreferences().getCodeList("height");
        if (codeList != null && codeList.size() > 0) {
            for (int i=0;i<codeList.size();i++){
                ZICodeBean item = codeList.get(i);
                if (isSplit) {// 将ft与in 换行显示
                    item = splitZICodeBean(item, "ft", "cm", "in");
                }
                if (list != null && list.size() > 0) {
                    if (!list.contains(item)) {
                        list.add(item);

                    }
                }else{
                    list.add(item);
                }
            }
        }
        return list;
    }


    /**
     * Changes the given bean's text in place and returns that same bean. The text changes only if
     * it contains both splitWord and targetString. It is then split on splitWord2, used as a
     * regular expression, and only the first and last pieces are kept. For example, "150lb(68kg)"
     * splits on "lb" into "150" and "(68kg)" and becomes "150lb", a line break, then "(68kg)".
     */
    private final static ZICodeBean splitZICodeBean(ZICodeBean codeBean, String splitWord, String targetString, String splitWord2) {
        if (codeBean.getText().contains(splitWord) && codeBean.getText().contains(targetString)) {
            String[] ins = codeBean.getText().split(splitWord2);
            String s = ins[0] + splitWord2 + "\n" + ins[ins.length - 1];
            codeBean.setText(s + "");
        }
        return codeBean;
    }

    public static List<ZICodeBean> getWeightList(boolean isSplit) {
        List<ZICodeBean> list = new ArrayList<>();
        List<ZICodeBean> codeList = PreferencesManager.getInstance().getZiUserCodeSharedPreferences().getCodeList("weight");
        if (codeList != null && codeList.size() > 0) {
            for (int i = 0; i < codeList.size(); i++) {
                ZICodeBean codeBean = codeList.get(i);
                if (isSplit) {
                    codeBean = ProgramUtils.splitZICodeBean(codeBean, "lb", "kg", "lb");
                }
                list.add(codeBean);

            }
        }
        return list;
    }

    /**
     * Ages 18 through 39 give 22 entries, each followed by the R.string.sui suffix;
     * getNoYrsAgeList gives the same numbers bare, so their indexes match.
     */
    public static List<String> getAgeList(){
        List<String> list = new ArrayList<>();
        for (int i=18;i<40;i++){
            list.add(i+ApplicationContextHelper.getInstance().getContext().getResources().getString(R.string.sui));
        }
        return list;
    }

    public static List<String> getNoYrsAgeList(){
        List<String> list = new ArrayList<>();
        for (int i=18;i<40;i++){
            list.add(i+"");
        }
        return list;
    }

    /**
     * Picks the largest whole unit with integer division: below 60 stays in seconds, below 3600 is
     * divided by 60, and anything higher by 3600, so 150 gives 2 minutes and 7200 gives 2 hours.
     */
    public static String getLockTime(Context context,Long lockUserForbidSayTime){
        String res = "0";
        if (lockUserForbidSayTime < 60)
            res =lockUserForbidSayTime+context.getResources().getString(R.string.seconds) ;
        else if((lockUserForbidSayTime >= 60) && (lockUserForbidSayTime <3600 ))
            res = lockUserForbidSayTime/60+context.getResources().getString(R.string.minutes);
        else if(lockUserForbidSayTime >= 3600)
            res =  lockUserForbidSayTime/3600+context.getResources().getString(R.string.hours);
        return res;
    }

}
