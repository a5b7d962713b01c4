/*
 * Scores how much of a user's profile is filled in, turns that score into a percentage, lists
 * which fields are still empty, and builds a one-line self-introduction from the filled fields.
 * Each method reads the same UserInfo and its optional userAttributes object. A numeric field
 * counts as filled when it is above zero, and a text field when it is non-empty.
 * getCompleteDegree's result is meant for getCompleteInfoPercent, whose divisor of 180 equals the
 * sum of all possible points. The introduction turns numeric codes into display text through the
 * shared code preferences and the app's string resources.
 */
package com.bupt.koala.dateb.activity.recomend.completeinformation;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.LanguageUtils;
import com.bupt.koala.dateb.Utils.manager.sp.IZIUserCodeSharedPreferences;
import com.bupt.koala.dateb.Utils.manager.spmanager.PreferencesManager;
import com.bupt.koala.dateb.userAttributes;

import java.util.ArrayList;
import java.util.List;

/**
 * 完善个人信息工具类
 */
public class CompleteInformationUtil {

    /**
     * 计算完整度
     * @param userInfo 用户详情
     */
    public static int getCompleteDegree(UserInfo userInfo){
        //完整程度
        int completionDegreeCount = 0;
        // The head portrait is worth 20 points and each other field checked below adds 10, so
        // eleven UserInfo fields plus five attribute fields give at most 20 + 110 + 50 = 180.
        if(!TextUtils.isEmpty(userInfo.getHeadPortrait())){
            completionDegreeCount = completionDegreeCount + 20;
        }
        if(!TextUtils.isEmpty(userInfo.getNickName())){
            completionDegreeCount = completionDegreeCount + 10;
        }
        if(userInfo.getAge() > 0){
            completionDegreeCount = completionDegreeCount + 10;
        }

        if(userInfo.getHeight() > 0){
            completionDegreeCount = completionDegreeCount + 10;
        }
        if(userInfo.getWeight() > 0){
            completionDegreeCount = completionDegreeCount + 10;
        }
        if(userInfo.getSexAttitude() > 0){
            completionDegreeCount = completionDegreeCount + 10;
        }
        if(!TextUtils.isEmpty(userInfo.getSoliloquy())){
            completionDegreeCount = completionDegreeCount + 10;
        }

        if(userInfo.getOneNightExperience() > 0){
            completionDegreeCount = completionDegreeCount + 10;
        }
        if(userInfo.getLastHaveSexTime() > 0){
            completionDegreeCount = completionDegreeCount + 10;
        }
        if(userInfo.getExpectedRelation() > 0){
            completionDegreeCount = completionDegreeCount + 10;
        }
        if(userInfo.getExpectedSexPlace() > 0){
            completionDegreeCount = completionDegreeCount + 10;
        }
        if(userInfo.getSexExperience() > 0){
            completionDegreeCount = completionDegreeCount + 10;
        }

        // A null attributes object adds nothing, so a profile without it tops out at 130 points.
        userAttributes ua = userInfo.getUserAttributes();
        if(ua != null){
            if(ua.getBodyType() > 0){
                completionDegreeCount = completionDegreeCount + 10;
            }
            if(ua.getRelationshipStatus() > 0){
                completionDegreeCount = completionDegreeCount + 10;
            }
            if(ua.getDrink() > 0){
                completionDegreeCount = completionDegreeCount + 10;
            }
            if(ua.getSmoke() > 0){
                completionDegreeCount = completionDegreeCount + 10;
            }
            if(ua.getEthnicities() > 0){
                completionDegreeCount = completionDegreeCount + 10;
            }
        }
        // Example: with head portrait, nickname, age and height set and everything else empty, the
        // score is 20 + 10 + 10 + 10 = 50.
        return completionDegreeCount;
    }

    /**
     * 获取完整度进度条信息
     * @param count 完整程度
     */
    public static int getCompleteInfoPercent(int count){
        // Integer arithmetic truncates: 50 gives 5000 / 180 = 27, and 180 gives exactly 100.
        // Multiplying before dividing keeps the fraction that count / 180 * 100 would lose, since
        // that form gives 0 for any count below 180.
        return count * 100 / 180;
    }

    /**
     * @提示未填写信息弹出框
     * @param userInfo 用户信息
     */
    public static List<String> getNoCompleteInfoList(UserInfo userInfo){
        // Collects string keys that name unfilled fields, using == 0 and empty-text tests. These
        // are the same names getUserInformationConnection passes as categories. Nickname, age and
        // bodyType are scored by getCompleteDegree but are not reported here.
        List<String> noFillString = new ArrayList<String>();
        userAttributes ua = userInfo.getUserAttributes();
        //是否存在属性
        if(ua != null){
            // With attributes present, each attribute key is added only when its value is zero.
            // Height and weight are checked in both branches, so their place in the list does not
            // change.
            if(ua.getRelationshipStatus() == 0){
                noFillString.add("relationshipStatus");
            }
            if(userInfo.getHeight() == 0){
                noFillString.add("height");
            }
            if(userInfo.getWeight() == 0){
                noFillString.add("weight");
            }
            if(ua.getEthnicities() == 0){
                noFillString.add("ethnicities");
            }
            if(ua.getSmoke() == 0){
                noFillString.add("smoke");
            }
            if(ua.getDrink() == 0){
                noFillString.add("drink");
            }
        }else{
            // Without attributes, every attribute key is added unconditionally. The order stays
            // the same as in the other branch: relationshipStatus, height, weight, ethnicities,
            // smoke, drink.
            noFillString.add("relationshipStatus");
            if(userInfo.getHeight() == 0){
                noFillString.add("height");
            }
            if(userInfo.getWeight() == 0){
                noFillString.add("weight");
            }
            noFillString.add("ethnicities");
            noFillString.add("smoke");
            noFillString.add("drink");
        }
        // These UserInfo checks run in both cases and come after the attribute-related keys, with
        // the two text fields last.
        if(userInfo.getSexAttitude() == 0){
            noFillString.add("sexAttitude");
        }
        if(userInfo.getExpectedRelation() == 0){
            noFillString.add("expectedRelation");
        }
        if(userInfo.getOneNightExperience() == 0){
            noFillString.add("oneNightExperience");
        }
        if(userInfo.getLastHaveSexTime() == 0){
            noFillString.add("lastHaveSexTime");
        }
        if(userInfo.getExpectedSexPlace() == 0){
            noFillString.add("expectedSexPlace");
        }
        if(userInfo.getSexExperience() == 0){
            noFillString.add("sexExperience");
        }
        if(TextUtils.isEmpty(userInfo.getHeadPortrait())){
            noFillString.add("headPortrait");
        }
        if(TextUtils.isEmpty(userInfo.getSoliloquy())){
            noFillString.add("soliloquy");
        }
        return noFillString;
    }

    /**
     * 拼凑完整信息文字
     * @param userInfo 用户信息
     */
    public static String getUserInformationConnection(UserInfo userInfo, Context context){
        // The language flag only decides whether a space separates a label from its coded value;
        // it does not change which segments appear.
        boolean isEnglish = LanguageUtils.getIsEnglish(context);
        IZIUserCodeSharedPreferences iziUserCodeSharedPreferences = PreferencesManager.getInstance().getZiUserCodeSharedPreferences();
        Resources resources = context.getResources();
        userAttributes ua = userInfo.getUserAttributes();
        // Defaults of zero make every attribute section below skip when the attributes object is
        // null.
        int relationshipStatus = 0;
        int bodyType = 0;
        int smoke = 0;
        int drink = 0;
        int ethnicities = 0;
        if(ua != null){
            relationshipStatus = ua.getRelationshipStatus();
            bodyType = ua.getBodyType();
            smoke = ua.getSmoke();
            drink = ua.getDrink();
            ethnicities = ua.getEthnicities();
        }

        int age = userInfo.getAge();
        int height = userInfo.getHeight();
        int sexAttitude = userInfo.getSexAttitude();
        int expectedRelation = userInfo.getExpectedRelation();
        int oneNightExperience = userInfo.getOneNightExperience();
        int lastHaveSexTime = userInfo.getLastHaveSexTime();
        int expectedSexPlace = userInfo.getExpectedSexPlace();
        int sexExperience = userInfo.getSexExperience();

        // The result starts with the R.string.iam text. Each filled field then adds a segment led
        // by a full-width comma, in the fixed order of the checks below.
        StringBuilder stringBuilder = new StringBuilder();
        //拼装我是
        stringBuilder.append(resources.getString(R.string.iam));
        //我是+单身
        if(relationshipStatus > 0){
            // Relationship status follows the opening text directly, with no comma. getCodeText
            // receives the category name and the numeric code as a string, so relationshipStatus 2
            // becomes ("relationshipStatus", "2"). If the status is zero, the next segment's comma
            // follows the opening text directly.
            String relationshipStatusText = iziUserCodeSharedPreferences.getCodeText("relationshipStatus", relationshipStatus + "");
            stringBuilder.append(relationshipStatusText);
        }
        //我是+27岁
        if(age > 0){
            // Age is shown as its number plus the R.string.sui suffix rather than a looked-up code
            // text, so 27 becomes "，27" followed by that suffix.
            stringBuilder.append("，" + age + resources.getString(R.string.sui));
        }
        //我是+身高
        if(height > 0){
            String heightText = iziUserCodeSharedPreferences.getCodeText("height", height + "");
            stringBuilder.append("，" + heightText);
        }
        //我是+身材一般
        if(bodyType > 0){
            String bodyTypeText = iziUserCodeSharedPreferences.getCodeText("bodyType", bodyType + "");
            // Label-then-value layout: the label resource comes first, a space is added only for
            // English, then the coded text.
            stringBuilder.append("，"+resources.getString(R.string.aggregation_body_type));
            if(isEnglish){
                stringBuilder.append(" ");
            }
            stringBuilder.append(bodyTypeText);
        }
        //我是+民族
        if(ethnicities > 0){
            String ethnicitiesText = iziUserCodeSharedPreferences.getCodeText("ethnicities", ethnicities + "");
            stringBuilder.append("，" + ethnicitiesText);
        }
        //我是+不抽烟
        if(smoke > 0){
            // Smoke and drink reverse that layout: the coded text comes first, then the optional
            // English space, then the label resource.
            String smokeText = iziUserCodeSharedPreferences.getCodeText("smoke", smoke + "");
            stringBuilder.append("，" + smokeText);
            if(isEnglish){
                stringBuilder.append(" ");
            }
            stringBuilder.append(resources.getString(R.string.aggregation_smoke));
        }
        //我是+偶尔喝酒
        if(drink > 0){
            String drinkText = iziUserCodeSharedPreferences.getCodeText("drink", drink + "");
            stringBuilder.append("，" + drinkText);
            if(isEnglish){
                stringBuilder.append(" ");
            }
            stringBuilder.append(resources.getString(R.string.drink));
        }
        //sexAttitude
        if(sexAttitude > 0){
            // The remaining five fields share bodyType's label-then-value layout, each with its
            // own label resource and category key.
            String sexAttitudeText = iziUserCodeSharedPreferences.getCodeText("sexAttitude", sexAttitude + "");
            stringBuilder.append("，"+resources.getString(R.string.sex_attitude));
            if(isEnglish){
                stringBuilder.append(" ");
            }
            stringBuilder.append(sexAttitudeText);
        }
        //expectedRelation
        if(expectedRelation > 0){
            String sexAttitudeText = iziUserCodeSharedPreferences.getCodeText("expectedRelation", expectedRelation + "");
            stringBuilder.append("，"+resources.getString(R.string.expected_relationship));
            if(isEnglish){
                stringBuilder.append(" ");
            }
            stringBuilder.append(sexAttitudeText);
        }
        //一夜情
        if(oneNightExperience > 0){
            String sexAttitudeText = iziUserCodeSharedPreferences.getCodeText("oneNightExperience", oneNightExperience + "");
            stringBuilder.append("，"+resources.getString(R.string.one_night_stand_experience));
            if(isEnglish){
                stringBuilder.append(" ");
            }
            stringBuilder.append(sexAttitudeText);
        }
        //lastHaveSexTime
        if(lastHaveSexTime > 0){
            String sexAttitudeText = iziUserCodeSharedPreferences.getCodeText("lastHaveSexTime", lastHaveSexTime + "");
            stringBuilder.append("，"+resources.getString(R.string.aggregation_last_sex_thing));
            if(isEnglish){
                stringBuilder.append(" ");
            }
            stringBuilder.append(sexAttitudeText);
        }
        //expectedSexPlace
        if(expectedSexPlace > 0){
            String sexAttitudeText = iziUserCodeSharedPreferences.getCodeText("expectedSexPlace", expectedSexPlace + "");
            stringBuilder.append("，"+resources.getString(R.string.complete_sex_thing_place));
            if(isEnglish){
                stringBuilder.append(" ");
            }
            stringBuilder.append(sexAttitudeText);
        }
        //sexExperience
        if(sexExperience > 0){
            String sexAttitudeText = iziUserCodeSharedPreferences.getCodeText("sexExperience", sexExperience + "");
            stringBuilder.append("，"+resources.getString(R.string.aggregation_sex_experience));
            if(isEnglish){
                stringBuilder.append(" ");
            }
            stringBuilder.append(sexAttitudeText);
        }
        // With no fields filled, the result is just the opening text.
        return stringBuilder.toString();
    }
}
