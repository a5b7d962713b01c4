/*
 * Caches, for each attribute such as bodyType or salary, a list of code/text pairs given as one
 * JSON object, and translates between a code and its display text using those lists.
 * setZICodeTextInfo splits the object into one stored JSON array string per attribute. getCodeList
 * parses an attribute's array again through generateZICodeList, and getCodeText and searchCode
 * scan that list. Each lookup parses the stored string afresh, and logout clears the file.
 */
package com.bupt.koala.dateb.Utils.manager.sp;

import android.content.Context;
import android.text.TextUtils;

import com.bupt.koala.dateb.Utils.javabean.ZICodeBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ZIUserCodeSharedPreferences stores the code/text lists of the user attributes
 * and looks up codes and texts in them
 */
public class ZIUserCodeSharedPreferences implements IZIUserCodeSharedPreferences {

    public static final String TAG = "ZIUserCodeSharedPreferences";
    private final IBaseSharedPreferences sharedPreferences;

    public ZIUserCodeSharedPreferences(Context context) {
        sharedPreferences = new BaseSharedPreferences(context, getPreferencesName());
    }

    @Override
    public IBaseSharedPreferences getPreferences() {
        return sharedPreferences;
    }

    @Override
    public String getPreferencesName() {
        return TAG;
    }

    @Override
    public void setZICodeTextInfo(String userInfo) {
        // Null or empty input leaves the stored lists unchanged.
        if (!TextUtils.isEmpty(userInfo)) {
            JSONObject jsonSObject;
            try {
                jsonSObject = new JSONObject(userInfo);
                // Each of the seventeen keys must be present as an array. Otherwise optJSONArray
                // returns null and toString throws NullPointerException, which the JSONException
                // catch does not handle, so commit is not reached.
                getPreferences().putString("bodyType", jsonSObject.optJSONArray("bodyType").toString());
                getPreferences().putString("drink", jsonSObject.optJSONArray("drink").toString());
                getPreferences().putString("smoke", jsonSObject.optJSONArray("smoke").toString());
                getPreferences().putString("relationshipStatus", jsonSObject.optJSONArray("relationshipStatus").toString());
                getPreferences().putString("salary", jsonSObject.optJSONArray("salary").toString());
                getPreferences().putString("sexAttitude", jsonSObject.optJSONArray("sexAttitude").toString());
                getPreferences().putString("education", jsonSObject.optJSONArray("education").toString());
                getPreferences().putString("ethnicities", jsonSObject.optJSONArray("ethnicities").toString());
                getPreferences().putString("job", jsonSObject.optJSONArray("job").toString());
                getPreferences().putString("expectedPartner", jsonSObject.optJSONArray("expectedPartner").toString());
                getPreferences().putString("height", jsonSObject.optJSONArray("height").toString());
                getPreferences().putString("weight", jsonSObject.optJSONArray("weight").toString());
                getPreferences().putString("oneNightExperience", jsonSObject.optJSONArray("oneNightExperience").toString());
                getPreferences().putString("lastHaveSexTime", jsonSObject.optJSONArray("lastHaveSexTime").toString());
                getPreferences().putString("expectedRelation", jsonSObject.optJSONArray("expectedRelation").toString());
                getPreferences().putString("expectedSexPlace", jsonSObject.optJSONArray("expectedSexPlace").toString());
                getPreferences().putString("sexExperience", jsonSObject.optJSONArray("sexExperience").toString());
                getPreferences().commit();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public List<ZICodeBean> getCodeList(String key) {
        // A key never stored gives an empty string, JSONArray rejects it with JSONException, and
        // the method returns null rather than an empty list.
        String value = getPreferences().getString(key, "");
        JSONArray jsonArray;
        List<ZICodeBean> list = null;
        try {
            jsonArray = new JSONArray(value);
            list = generateZICodeList(jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    @Override
    public String getCodeText(String bodyType, String code) {
        List<ZICodeBean> list = getCodeList(bodyType);
        String text = "";
        if (list != null) {
            // The loop does not stop at a match, so the last pair with the code wins: for pairs
            // (1, A) and (1, B), code 1 gives B. No match or no list gives an empty string, and
            // code must be non-null.
            for (int i = 0; i < list.size(); i++) {
                if (code.equals(list.get(i).getCode())) {
                    text = list.get(i).getText();
                }
            }
        }
        return text;
    }

    @Override
    public String searchCode(String bodyType, String text) {
        List<ZICodeBean> list = getCodeList(bodyType);
        String code = "";
        if (list != null) {
            // Works like getCodeText in the other direction: the last pair whose text matches
            // supplies the code, and text must be non-null.
            for (int i = 0; i < list.size(); i++) {
                if (text.equals(list.get(i).getText())) {
                    code = list.get(i).getCode();
                }
            }
        }
        return code;
    }

    @Override
    public void logout() {
        getPreferences().clear();
        getPreferences().commit();
    }

    @Override
    public List<ZICodeBean> generateZICodeList(JSONArray jsonArray) {
        List ziCodeBeanList = new ArrayList<ZICodeBean>();
        for (int i = 0; i < jsonArray.length(); i++) {
            ZICodeBean ziCodeBean = new ZICodeBean();
            // Each element must be a JSON object, since optJSONObject gives null for anything
            // else; a missing code or text field becomes an empty string through optString.
            ziCodeBean.setCode(jsonArray.optJSONObject(i).optString("code"));
            ziCodeBean.setText(jsonArray.optJSONObject(i).optString("text"));
            ziCodeBeanList.add(ziCodeBean);
        }
        return ziCodeBeanList;
    }
}
