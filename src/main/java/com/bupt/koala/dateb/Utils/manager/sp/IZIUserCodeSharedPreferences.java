/*
 * Declares a store that receives code text info as one string and offers lookups of a code's text
 * by type and key, lists of codes per type, and conversion of a JSON array into code beans.
 */
package com.bupt.koala.dateb.Utils.manager.sp;

import com.bupt.koala.dateb.Utils.javabean.ZICodeBean;

import java.util.List;

import org.json.JSONArray;

public interface IZIUserCodeSharedPreferences {

    String getPreferencesName();

    IBaseSharedPreferences getPreferences();

    void logout();

    public void setZICodeTextInfo(String info);

    public String searchCode(String type, String code);

    public List<ZICodeBean> getCodeList(String type);

    public String getCodeText(String type, String key);

    public List<ZICodeBean> generateZICodeList(JSONArray array);


}
