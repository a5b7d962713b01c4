/*
 * Declares the contract for the logged-in user's account data in shared preferences: credentials
 * and token, profile JSON and location, typed profile and relationship objects, a contact id list,
 * and a few flags. Setters take the stored Base types, while getters return interface or bean
 * types.
 */
package com.bupt.koala.dateb.Utils.manager.sp;

import com.bupt.koala.dateb.Utils.javabean.IUserAttributes;
import com.bupt.koala.dateb.Utils.javabean.IUserInfos;
import com.bupt.koala.dateb.Utils.javabean.RelationshipBean;
import com.bupt.koala.dateb.Utils.storage.BaseParameterInfo;
import com.bupt.koala.dateb.Utils.storage.BaseRelationshipBean;
import com.bupt.koala.dateb.Utils.storage.BaseUserAttributes;
import com.bupt.koala.dateb.Utils.storage.BaseUserInfo;

import java.util.List;

public interface IUserPreferences {
    String getPreferencesName();

    IBaseSharedPreferences getPreferences();

    void logout();

    void saveUid(String uid);
    void savePassword(String password);

    void saveSex(String sex);

    void saveToken(String token);
    void saveExpire(String expire);

    void saveUserInfoJsonString(String userInfoJsonString);
    String getUserInfoJsonString();

    void saveLocation(String location);
    String getLocation();

    void saveBaseUserAttributes(BaseUserAttributes baseUserAttributes);
    void saveBaseUserInfo(BaseUserInfo baseUserInfo);
    void saveBaseRelationshipBean(BaseRelationshipBean baseRelationshipBean);

    IUserAttributes getUserAttributes();
    IUserInfos getUserInfos();
    RelationshipBean getRelationshipBean();

    void saveBaseParameterInfo(BaseParameterInfo baseParameterInfo);

    /**
     * The whole list is saved as a single string, while addContact and removeContact change it one
     * id at a time and getContactList returns it as a list of ids.
     */
    void saveContactList(String contactList);
    void addContact(String myid);
    void removeContact(String myid);
    List<String> getContactList();

    void saveIsEvaluate(boolean isEvaluate);
    boolean getIsEvalute();

    void saveMixSwitch(String mixSwitch);
    String getMixSwitch();

    /**
     * 一次登陆  再次获取周围附近的用户信息
     */
    void saveIsFirstGetNearbyInfo(boolean isFirstGet);
    boolean getIsFirstGetNearbyInfo();
}
