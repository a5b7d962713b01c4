/*
 * Reads the current user's profile and derives flags and codes from it. getUserInfo prefers the
 * AccountManager account and falls back to App's copy. The other methods call it again on every
 * use, so each result reflects whichever source holds a user at that moment. The completeness
 * check lists missing profile keys, and the fields it requires depend on the country group that
 * whichCountry returns. The sex helpers map sex and membership type to analytics strings or
 * numeric codes, and the contact check reads the stored list from PreferencesManager.
 */
package com.bupt.koala.dateb.activity.log.view;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

public class UserUtils {

    /**
     * The App copy is used only when AccountManager returns null.
     */
    public static UserInfo getUserInfo() {
        UserInfo userInfo = AccountManager.getInstance().getAccount();
        if (userInfo == null) {
            userInfo = App.getInstance().getUserInfo();
        }
        return userInfo;
    }

    /**
     * True exactly when getNeedWriteInformationList returns an empty list.
     */
    public static boolean isUserInformationComplete() {
        int needWriteInformationListSize = getNeedWriteInformationList().size();
        return needWriteInformationListSize <= 0;
    }


    /**
     * 判断用户在当前的界面选择的国家
     */
    public static boolean whichCountry(){
        UserInfo userInfo = getUserInfo();
        String country = userInfo.getCountry();
        // Matches the stored country text exactly; null or any other value selects the second set
        // of required fields.
        if("中国".equals(country) || "台湾".equals(country) || "香港".equals(country)){
            return true;
        }
        return false;

    }

    /**
     * 根据用户当前选择的国家获取未完善的自身资料
     * @return
     */
    public static List<String> getNeedWriteInformationList() {

        List<String> userInfoStrArr=new ArrayList<>();

        // All values are read before the branch. soliloquy and expectedPartner are later checked
        // with isEmpty, and getUserAttributes is dereferenced directly, so these must be non-null
        // here.
        UserInfo userInfo = getUserInfo();
        int Height=userInfo.getHeight();
        int weight=userInfo.getWeight();
        int job=userInfo.getJob();
        int salary=userInfo.getSalary();
        String soliloquy=userInfo.getSoliloquy();
        int bodyType=userInfo.getUserAttributes().getBodyType();
        int relationshipStatus=userInfo.getUserAttributes().getRelationshipStatus();
        int sexAttitude=userInfo.getSexAttitude();
        String expectedPartner=userInfo.getExpectedPartner();
        userInfo.getHeightStr();

        // Keys are added in check order. Example: in the first group, with height 170, weight 0,
        // job and salary set and an empty soliloquy, the result is ["weight", "soliloquy"].
        if(UserUtils.whichCountry()){
            userInfoStrArr.clear();
            //身高
            if (Height == 0) {
                userInfoStrArr.add("height");
            }
            //体重
            if (weight == 0) {
                userInfoStrArr.add("weight");
            }
            //职业
            if (job == 0) {
                userInfoStrArr.add("job");
            }
            //收入
            if (salary == 0) {
                userInfoStrArr.add("salary");
            }
            //征友宣言
            if (soliloquy.isEmpty()) {
                userInfoStrArr.add("soliloquy");
            }
        }else{
            userInfoStrArr.clear();
            //身高
            if (Height == 0) {
                userInfoStrArr.add("height");
            }
            //体型
            if (bodyType == 0) {
                userInfoStrArr.add("bodyType");
            }
            //交友状态
            if (relationshipStatus == 0) {
                userInfoStrArr.add("relationshipStatus");
            }
            //性取向
            if (sexAttitude == 0) {
                userInfoStrArr.add("sexAttitude");
            }
            //期待的约会对象
            if (expectedPartner.isEmpty()) {
                userInfoStrArr.add("expectedPartner");
            }
            //征友宣言
            if (soliloquy.isEmpty()) {
                userInfoStrArr.add("soliloquy");
            }
        }

        return userInfoStrArr;
    }


    public static int getSex() {
        return getUserInfo().getSex();
    }


    /**
     * 返回umeng统计规则的字符串
     *
     * @return
     */
    public static String uMengGetSex() {
        String sex;
        // Sex 0 is "female" whatever the type is. Any other sex value gives "nonmemberMale" when
        // the type is 0 and "memberMale" otherwise.
        if (getUserInfo().getSex() == 0) {
            sex = "female";
        } else if (getUserInfo().getType() == 0) {
            sex = "nonmemberMale";
        } else {
            sex = "memberMale";
        }
        return sex;
    }

    /**
     * 判断是否是用户的联系人（uid 为 "0" 时始终视为联系人）
     */
    public static boolean judgeIsUserContact(String targetUid) {
        // For any uid other than "0", a null list or an exception while reading the list both give
        // false.
        boolean isUserContact = true;
        if (!"0".equals(targetUid)) {
            isUserContact = false;
            try {
                List<String> contactList = PreferencesManager.getInstance().getUserPreferences().getContactList();
                if (contactList != null) {
                    for (int i = 0; i < contactList.size(); i++) {
                        if (targetUid.equals(contactList.get(i))) {
                            isUserContact = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                isUserContact = false;
            }
        }
        return isUserContact;
    }

    /**
     * 查询登录用户性别
     *
     * @return
     */
    @NonNull
    public static String getUserType() {
        // "-1" is returned only when reading the user throws; otherwise the result is "0", "1" or
        // "2".
        String userType = "-1";
        try {
            String sex;
            // 0 女 1 非会员男 2 会员男
            if (getUserInfo().getSex() == 0) {
                sex = "0";
            } else if (getUserInfo().getType() == 0) {
                sex = "1";
            } else {
                sex = "2";
            }
            userType = sex;
        } catch (Exception e) {
        }

        return userType;
    }

    /**
     * Compares against the uid written as a decimal string. Example: uid 123 matches only "123".
     * If to is null or reading the user throws, the result is true.
     */
    public static boolean isToMyUid(String to) {
        try {
            int myUid = getUserInfo().getUid();
            return to.equals(myUid + "");
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * 判断是否是男性
     * @return
     */
    public static boolean getUserSex(){
        // Only sex value 1 gives true; 0 and any other value give false.
        return getUserInfo().getSex() == 1;
    }

    public static boolean getIsVideo(UserInfo userInfo) {
        // Requires both a non-null attributes object and a non-empty video URL; a missing
        // attributes object gives false without throwing.
        return userInfo.getUserAttributes() != null && !TextUtils.isEmpty(userInfo.getUserAttributes().getVideoCertifiedUrl());
    }


}
