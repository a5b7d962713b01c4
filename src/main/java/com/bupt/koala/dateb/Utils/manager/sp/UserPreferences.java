/*
 * Persists the signed-in user's profile, session parameters and a few app flags as flat key/value
 * pairs in one preferences file, named by TAG, through the IBaseSharedPreferences wrapper built in
 * the constructor. Saving cascades: saveBaseParameterInfo writes session values, then hands the
 * nested user info to saveBaseUserInfo, which in turn writes the attributes and the relationship,
 * and each level commits its own batch. All save and read methods share one key namespace, so a
 * later write to a key such as uid or province replaces an earlier one. getUserInfos rebuilds a
 * profile object from those keys, the contact list is kept as one bracketed text string, and
 * logout clears the file.
 */
package com.bupt.koala.dateb.Utils.manager.sp;

import android.content.Context;
import android.text.TextUtils;

import com.bupt.koala.dateb.Utils.javabean.IUserAttributes;
import com.bupt.koala.dateb.Utils.javabean.IUserInfos;
import com.bupt.koala.dateb.Utils.javabean.RelationshipBean;
import com.bupt.koala.dateb.Utils.javabean.UserInfos;
import com.bupt.koala.dateb.Utils.storage.BaseParameterInfo;
import com.bupt.koala.dateb.Utils.storage.BaseRelationshipBean;
import com.bupt.koala.dateb.Utils.storage.BaseUserAttributes;
import com.bupt.koala.dateb.Utils.storage.BaseUserInfo;
import com.bupt.koala.dateb.Utils.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/***用来存储用户信息*/
public class UserPreferences implements IUserPreferences {

    /**
     * Doubles as the preferences file name returned by getPreferencesName, so changing it points
     * the class at a different file.
     */
    public static final String TAG = "UserPreferences";
    private final IBaseSharedPreferences sharedPreferences;

    public UserPreferences(Context context) {
        // The wrapper is created once here and reused by every method through getPreferences, so
        // all keys below land in this one file.
        sharedPreferences = new BaseSharedPreferences(context, getPreferencesName());
    }

    @Override
    public String getPreferencesName() {
        return TAG;
    }

    @Override
    public IBaseSharedPreferences getPreferences() {
        return sharedPreferences;
    }

    @Override
    public void saveBaseParameterInfo(BaseParameterInfo baseParameterInfo) {

        // baseParameterInfo must be non-null. The province and uid written here do not survive the
        // call: saveBaseUserInfo writes both keys again, and saveBaseUserAttributes writes uid
        // last, so the stored uid ends up as the attributes' uid.
        getPreferences().putString("ethnicitiesSwitch", baseParameterInfo.getEthnicitiesSwitch());
        getPreferences().putString("evaluateSwitch", baseParameterInfo.getEvaluateSwitch());
        getPreferences().putString("expire", baseParameterInfo.getExpire());
        getPreferences().putString("mixSwitch", baseParameterInfo.getMixSwitch());
        getPreferences().putString("province", baseParameterInfo.getProvince());
        getPreferences().putString("restoreBtnSwitch", baseParameterInfo.getRestoreBtnSwitch());
        getPreferences().putString("token", baseParameterInfo.getToken());
        getPreferences().putString("uid", baseParameterInfo.getUid());
        getPreferences().putString("xdxySwitch", baseParameterInfo.getXdxySwitch());
        getPreferences().putString("supDataIntercept", baseParameterInfo.getSupDataIntercept());
        // Commits the session values before the nested save, so they are already stored if
        // saveBaseUserInfo then throws on a null nested object.
        getPreferences().commit();
        saveBaseUserInfo(baseParameterInfo.getUserInfo());
    }

    @Override
    public void saveBaseUserInfo(BaseUserInfo baseUserInfo) {
        // Every getter's result goes under a flat key. Keys shared with other save methods, such
        // as sex, province, uid and salary, hold whichever value was written last.
        getPreferences().putString("age", baseUserInfo.getAge());
        getPreferences().putString("appId", baseUserInfo.getAppId());
        getPreferences().putString("auditData", baseUserInfo.getAuditDate());
        getPreferences().putString("bigHeadPortrait", baseUserInfo.getBigHeadPortrait());
        getPreferences().putString("birthday", baseUserInfo.getBirthday());
        getPreferences().putString("choosedProvince", baseUserInfo.getChoosedProvince());
        getPreferences().putString("city", baseUserInfo.getCity());
        getPreferences().putString("completedDegree", baseUserInfo.getCompletedDegree());
        getPreferences().putString("country", baseUserInfo.getCountry());
        getPreferences().putString("createTime", baseUserInfo.getCreateTime());
        getPreferences().putString("distance", baseUserInfo.getDistance());
        getPreferences().putString("education", baseUserInfo.getEducation());
        getPreferences().putString("email", baseUserInfo.getEmail());
        getPreferences().putString("evaluate", baseUserInfo.getEvaluate());
        getPreferences().putString("expectedPartner", baseUserInfo.getExpectedPartner());
        getPreferences().putString("headPortrait", baseUserInfo.getHeadPortrait());
        getPreferences().putString("height", baseUserInfo.getHeight());
        getPreferences().putString("heightStr", baseUserInfo.getHeightStr());
        getPreferences().putString("hpQuality", baseUserInfo.getHpQuality());
        getPreferences().putString("job", baseUserInfo.getJob());
        getPreferences().putString("lastOnline", baseUserInfo.getLastOnline());
        getPreferences().putString("nickName", baseUserInfo.getNickName());
        // Stored as a real boolean; getUserInfos reads it back with getBoolean and turns it into
        // the text "true" or "false".
        getPreferences().putBoolean("onlineStatus", baseUserInfo.isOnlineStatus());
        getPreferences().putString("paid", baseUserInfo.getPaid());
        getPreferences().putString("province", baseUserInfo.getProvince());
        getPreferences().putString("quality", baseUserInfo.getHpQuality());
        getPreferences().putString("salary", baseUserInfo.getSalary());
        getPreferences().putString("sex", baseUserInfo.getSex());
        getPreferences().putString("sexAttitude", baseUserInfo.getSexAttitude());
        getPreferences().putString("skin", baseUserInfo.getSkin());
        getPreferences().putString("smoking", baseUserInfo.getSmoking());
        getPreferences().putString("soliloquy", baseUserInfo.getSoliloquy());
        getPreferences().putString("soundRecord", baseUserInfo.getSoundRecord());
        getPreferences().putString("type", baseUserInfo.getType());
        getPreferences().putString("uid", baseUserInfo.getUid());
        getPreferences().putString("version", baseUserInfo.getVersion());
        getPreferences().putString("weight", baseUserInfo.getWeight());
        getPreferences().putString("weightStr", baseUserInfo.getWeightStr());
        getPreferences().putString("quality", baseUserInfo.getQuality());
        getPreferences().putString("bgPicture", baseUserInfo.getBgPicture());
        // The four lists are stored as their toString text, not as JSON, and each must be non-null
        // or this throws NullPointerException; getUserInfos hands three of them back in that same
        // text form without parsing.
        getPreferences().putString("openPhotoListString", baseUserInfo.getOpenPhotoList().toString());
        getPreferences().putString("memberListString", baseUserInfo.getMemberList().toString());
        getPreferences().putString("secretPhotoListString", baseUserInfo.getSecretPhotoList().toString());
        getPreferences().putString("ownDateList", baseUserInfo.getOwnDateList().toString());
        LogUtils.d(TAG, "ownDateList:" + baseUserInfo.getOwnDateList().toString());
        LogUtils.d(TAG, "ownDateList:" + baseUserInfo.getMemberList().toString());
        LogUtils.d(TAG, "ownDateList:" + baseUserInfo.getSecretPhotoList().toString());
        getPreferences().commit();
        // Runs after the profile commit. The attributes and relationship objects must both be
        // non-null, and each nested save commits on its own.
        saveBaseUserAttributes(baseUserInfo.getUserAttributes());
        saveBaseRelationshipBean(baseUserInfo.getRelationship());
    }

    @Override
    public IUserInfos getUserInfos() {
        // Every string key falls back to an empty string when absent, for example after logout or
        // before the first save, so the fields are never null but may all be blank.
        IUserInfos userInfos = new UserInfos();
        userInfos.setAge(getPreferences().getString("age", ""));
        userInfos.setAppId(getPreferences().getString("appId", ""));
        userInfos.setAuditData(getPreferences().getString("auditData", ""));
        userInfos.setBigHeadPortrait(getPreferences().getString("bigHeadPortrait", ""));
        userInfos.setBirthday(getPreferences().getString("birthday", ""));
        userInfos.setChoosedProvince(getPreferences().getString("choosedProvince", ""));
        userInfos.setCity(getPreferences().getString("city", ""));
        userInfos.setCompletedDegree(getPreferences().getString("completedDegree", ""));
        userInfos.setCountry(getPreferences().getString("country", ""));
        userInfos.setCreatTime(getPreferences().getString("createTime", ""));
        userInfos.setDistance(getPreferences().getString("distance", ""));
        userInfos.setEducation(getPreferences().getString("education", ""));
        //邮箱没有加上
        userInfos.setEvaluate(getPreferences().getString("evaluate", ""));
        userInfos.setExpectedPartner(getPreferences().getString("expectedPartner", ""));
        userInfos.setHeadPortrait(getPreferences().getString("headPortrait", ""));
        userInfos.setHeight(getPreferences().getString("height", ""));
        userInfos.setHeightStr(getPreferences().getString("heightStr", ""));
        userInfos.setHpQuality(getPreferences().getString("hpQuality", ""));
        userInfos.setLastOnline(getPreferences().getString("lastOnline", ""));
        userInfos.setNickName(getPreferences().getString("nickName", ""));
        // A missing key reads as false, so this field becomes "false" rather than empty.
        userInfos.setOnlineStatus(String.valueOf(getPreferences().getBoolean("onlineStatus", false)));
        userInfos.setPaid(getPreferences().getString("paid", ""));
        userInfos.setProvince(getPreferences().getString("province", ""));
        userInfos.setQuality(getPreferences().getString("quality", ""));
        userInfos.setSalary(getPreferences().getString("salary", ""));
        userInfos.setSex(getPreferences().getString("sex", ""));
        userInfos.setSexAttitude(getPreferences().getString("sexAttitude", ""));
        userInfos.setSkin(getPreferences().getString("skin", ""));
        userInfos.setSmoking(getPreferences().getString("smoking", ""));
        userInfos.setSoliloquy(getPreferences().getString("soliloquy", ""));
        userInfos.setSoundRecord(getPreferences().getString("soundRecord", ""));
        userInfos.setType(getPreferences().getString("type", ""));
        userInfos.setUid(getPreferences().getString("uid", ""));
        userInfos.setVersion(getPreferences().getString("version", ""));
        userInfos.setWeight(getPreferences().getString("weight", ""));
        userInfos.setWeightStr(getPreferences().getString("weightStr", ""));
        userInfos.setOpenPhotoListString(getPreferences().getString("openPhotoListString", ""));
        userInfos.setMemberListString(getPreferences().getString("memberListString", ""));
        userInfos.setSecretPhotoListString(getPreferences().getString("secretPhotoListString", ""));
        return userInfos;
    }

    @Override
    public void saveBaseUserAttributes(BaseUserAttributes baseUserAttributes) {
        // Attribute keys share the file with the profile keys; writing uid here replaces the uid
        // left by saveBaseUserInfo and saveBaseParameterInfo.
        getPreferences().putString("bodyType", baseUserAttributes.getBodyType());
        getPreferences().putString("drink", baseUserAttributes.getDrink());
        getPreferences().putString("ethnicities", baseUserAttributes.getEthnicities());
        getPreferences().putString("idfa", baseUserAttributes.getIdfa());
        getPreferences().putString("isVideoCertified", baseUserAttributes.getIsVideoCertified());
        getPreferences().putString("line", baseUserAttributes.getLine());
        getPreferences().putString("placeOfResidence", baseUserAttributes.getPlaceOfResidence());
        getPreferences().putString("relationshipStatus", baseUserAttributes.getRelationshipStatus());
        getPreferences().putString("smoke", baseUserAttributes.getSmoke());
        getPreferences().putString("tacticsSwitch", baseUserAttributes.getTacticsSwitch());
        getPreferences().putString("tel", baseUserAttributes.getTel());
        getPreferences().putString("videoCertifiedUrl", baseUserAttributes.getVideoCertifiedUrl());
        getPreferences().putString("uid", baseUserAttributes.getUid());
        getPreferences().commit();
    }

    @Override
    public IUserAttributes getUserAttributes() {
        return null;
    }

    @Override
    public void saveBaseRelationshipBean(BaseRelationshipBean baseRelationshipBean) {
        // The RelationshipBean prefix keeps this distance from replacing the profile's distance
        // key written by saveBaseUserInfo.
        getPreferences().putBoolean("RelationshipBeanadmire", baseRelationshipBean.getAdmire());
        getPreferences().putString("RelationshipBeandistance", baseRelationshipBean.getDistance());
        getPreferences().putString("RelationshipBeanwink", baseRelationshipBean.getWink());
        getPreferences().commit();
    }

    @Override
    public RelationshipBean getRelationshipBean() {
        return null;
    }

    @Override
    public void saveExpire(String expire) {
        getPreferences().putString("expire", expire);
    }

    @Override
    public void saveToken(String token) {
        getPreferences().putString("token", token);
    }

    @Override
    public void saveSex(String sex) {
        getPreferences().putString("sex", sex);
    }

    @Override
    public void savePassword(String password) {
        getPreferences().putString("password", password);
    }

    @Override
    public void saveUid(String uid) {
        getPreferences().putString("uid", uid);
    }

    @Override
    public void saveContactList(String contactlist) {
        // Stores the whole list as one string; the callers in this class pass List.toString()
        // output such as "[a, b]", which getContactList parses again with JSONArray.
        getPreferences().putString("contactList", contactlist);
        getPreferences().commit();
    }

    @Override
    public List<String> getContactList() {
        // Returns null, not an empty list, when nothing is stored or the text fails to parse, so
        // callers must check for null. Otherwise each element is read with optString, so a list
        // stored as "[a, b]" comes back as the two strings a and b.
        String contactlist = getPreferences().getString("contactList", "");
        List<String> contact = new ArrayList<String>();
        if (TextUtils.isEmpty(contactlist) == false) {
            contact.clear();
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(contactlist);
                for (int i = 0; i < jsonArray.length(); i++) {
                    contact.add(jsonArray.optString(i));
                }
                return contact;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void addContact(String contact) {
        // A null result means no list is stored or it could not be parsed, which sends control to
        // the branch that starts a fresh single-entry list.
        List<String> contactlist = getContactList();
        if (contactlist != null) {
            // Only a contact not yet present is appended and saved; an existing one leaves the
            // stored list untouched.
            if (contactlist.contains(contact) == false) {
                if (contactlist.contains(contact)) {
                    contactlist.remove(contact);
                }
                contactlist.add(contact);
                saveContactList(contactlist.toString());
            }
        } else {
            // Example: with nothing stored, addContact("x") writes "[x]", which a later
            // getContactList reads back as a one-element list holding "x".
            List<String> list = new ArrayList<String>();
            list.add(contact);
            getPreferences().putString("contactList", list.toString());
            getPreferences().commit();
        }

    }

    @Override
    public void removeContact(String contact) {
        List<String> contactList = getContactList();
        // Nothing is written when no list is stored or the contact is null or empty.
        if (contactList == null || TextUtils.isEmpty(contact)) {
            return;
        }

        for (int i = 0; i < contactList.size(); i++) {
            if (contact.equals(contactList.get(i))) {
                contactList.remove(i);
            }
        }
        // The remaining entries are written back through saveContactList, which commits.
        saveContactList(contactList.toString());

    }

    @Override
    public void logout() {
        // Calls clear on the wrapper for this file, which holds the contact list, location,
        // account JSON and flags as well as the profile.
        getPreferences().clear();
        getPreferences().commit();
    }

    @Override
    public void saveIsFirstGetNearbyInfo(boolean isGetNearby) {
        getPreferences().putBoolean("isFirstGetNearby", isGetNearby);
        getPreferences().commit();
    }

    @Override
    public boolean getIsFirstGetNearbyInfo() {
        // Defaults to true, so a flag that was never saved, or was cleared by logout, reads as
        // true.
        return getPreferences().getBoolean("isFirstGetNearby", true);
    }

    @Override
    public void saveLocation(String location) {
        getPreferences().putString("location", location);
        getPreferences().commit();
    }

    @Override
    public String getLocation() {
        String location = getPreferences().getString("location", "");
        return location;
    }

    @Override
    public void saveIsEvaluate(boolean isEvalute) {
        getPreferences().putBoolean("isEvalute", isEvalute);
        getPreferences().commit();
    }

    @Override
    public boolean getIsEvalute() {
        // Also defaults to true when the key is absent; the key text must match the one used in
        // saveIsEvaluate exactly.
        return getPreferences().getBoolean("isEvalute", true);
    }

    @Override
    public void saveMixSwitch(String mixSwitch) {
        getPreferences().putString("mixSwitch", mixSwitch);
        getPreferences().commit();
    }

    @Override
    public String getMixSwitch() {
        // Returns the value last written either here or by saveBaseParameterInfo, which uses the
        // same mixSwitch key, or an empty string when absent.
        return getPreferences().getString("mixSwitch", "");
    }

    @Override
    public void saveUserInfoJsonString(String userInfo) {
        // Stores the account JSON text without parsing it, so getUserInfoJsonString returns
        // exactly what was passed, or an empty string if nothing was saved.
        getPreferences().putString("key_account_json", userInfo);
        getPreferences().commit();
    }

    @Override
    public String getUserInfoJsonString() {
        String data = getPreferences().getString("key_account_json", "");
        return data;
    }

}
