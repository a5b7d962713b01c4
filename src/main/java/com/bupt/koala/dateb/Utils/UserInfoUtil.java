/*
 * Looks up display text for height and weight codes in a code table from PreferencesManager. Null,
 * empty or "0" codes give an empty string. The Us variants keep only the text before the first
 * parenthesis when it carries both unit names.
 */
package com.bupt.koala.dateb.Utils;

import android.text.TextUtils;

import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;

public class UserInfoUtil {
    public static String getZICodeText(String type, String code){
        return PreferencesManager.getInstance().getZiUserCodeSharedPreferences().getCodeText(type, code);
    }

    public static String getZIHeightText(String code) {
        String text = "";
        if (TextUtils.isEmpty(code)) {
            text = "";
        } else if ("0".equals(code)) {
            text = "";
        }else {
            text = getZICodeText("height", code);
        }
        return text;
    }

    public static String getZIUsHeightText(String code){
        String s=getZIHeightText(code);
        if(!TextUtils.isEmpty(s)){
            // substring keeps everything before the "(", including any space just before it.
            if(s.contains("ft") && s.contains("cm")){
                int x = s.indexOf("(");
                s=s.substring(0,x);
            }
        }else
            s = "";
        return s;
    }

    public static String getZIWeightText(String code) {
        String text = "";
        if (TextUtils.isEmpty(code)) {
            text = "";
        } else if ("0".equals(code)) {
            text = "";
        }else {
            text = getZICodeText("weight", code);
        }
        return text;
    }

    public static String getZIUsWeightText(String code){
        String s=getZIWeightText(code);
        if(!TextUtils.isEmpty(s)){
            // Trims the same way as the height text, but only when both lb and kg appear.
            if(s.contains("lb") && s.contains("kg")){
                int x = s.indexOf("(");
                s=s.substring(0,x);
            }
        }else
            s = "";
        return s;
    }
}
