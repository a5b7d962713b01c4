/*
 * Wraps the private "date" SharedPreferences file for login data, flags, counters and once-a-day
 * checks, committing each write synchronously. Daily checks compare a stored day-of-year and user
 * id with today and a given or current user. Each check has an update method that records today,
 * so callers check first and update afterward. clear resets the like counter and recommend areas,
 * and logout also blanks the token.
 */
package com.bupt.koala.dateb.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.User;
import com.bupt.koala.dateb.activity.log.view.LoginActivity;
import com.bupt.koala.dateb.activity.log.view.UserUtils;

import java.util.Calendar;

public class SPUtils {

    private SharedPreferences sp;
    private Context mContext;

    /**
     * Every instance opens the same file, so separate instances see the same data.
     */
    public SPUtils(Context context){
       mContext = context;
        sp = context.getSharedPreferences("date", Context.MODE_PRIVATE);
    }

    /**
     * uid and password are written only when set, so a zero uid or empty password keeps the stored
     * value. The other fields always overwrite.
     */
    public void saveInfo(User user){
        SharedPreferences.Editor editor = sp.edit();
        if(user.getUid()!=0)editor.putInt("myuid", user.getUid());
        if(!TextUtils.isEmpty(user.getPassword()))editor.putString("password", user.getPassword());
        editor.putInt("sex", user.getSex());
        editor.putString("token", user.getToken());
        editor.putLong("expire", user.getExpire());
        editor.putString("mixSwitch",user.getMixSwitch());
        editor.commit();
    }

    /**
     * A null or empty token is ignored and the stored one is kept.
     */
    public void updateToken(String token) {
        SharedPreferences.Editor editor = sp.edit();
        if (!TextUtils.isEmpty(token)) {
            editor.putString("token", token);
            editor.commit();
        }
    }

    public void updateEvaluateSwitch(int evaluateSwitch) {
        SharedPreferences.Editor editor = sp.edit();
            editor.putInt("evaluateSwitch", evaluateSwitch);
            editor.commit();
    }

    public int getEvaluateSwitch() {
        int evaluateSwitchDefult = 0;
        int evaluateSwitch=sp.getInt("evaluateSwitch",evaluateSwitchDefult);
        return evaluateSwitch;
    }

    public void updateInfo(String key, String value){
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void saveSearchAge(int age){
        Editor et = sp.edit();
        et.putInt("searchAge", age);
        et.commit();
    }

    /**
     * -1 means no age has been saved.
     */
    public int getSearchAge(){
        return sp.getInt("searchAge", -1);
    }

    public void setKeyValue(String key, String value){
        Editor et = sp.edit();
        et.putString(key, value);
        et.commit();
    }
    /**
     * A missing key gives an empty string, not null.
     */
    public String getByKey(String key){
        return sp.getString(key,"");
    }

    /**
     * When nothing is stored, this gives uid 0, an empty password, sex 1, an empty token and
     * expire 0.
     */
    public User getUser(){
        return new User(sp.getInt("myuid",0), sp.getString("password",""),sp.getInt("sex",1),sp.getString("token",""),sp.getLong("expire", 0));
    }

    /**
     * clear runs first, then the token is blanked; uid, password and sex stay stored.
     */
    public void logout(){
        clear();
        Editor editor = sp.edit();
        editor.putString("token","");
        editor.commit();
    }

    /**
     * Both this flag and isAutoReg default to true until explicitly updated.
     */
    public boolean isRem(){
        return sp.getBoolean("isRem", true);
    }

    public void updateRem(boolean b){
        Editor editor = sp.edit();
        editor.putBoolean("isRem", b);
        editor.commit();
    }

    public boolean isAutoReg(){
        return sp.getBoolean("isAutoReg", true);
    }

    public void updateAuto(boolean b){
        Editor editor = sp.edit();
        editor.putBoolean("isAutoReg", b);
        editor.commit();
    }

    //获取每天首次开启app
    public boolean getIsFirst() {
        Calendar cale;
        cale=Calendar.getInstance();
        int lastuid = sp.getInt("dialoguid", 0);
        int day=cale.get(Calendar.DAY_OF_YEAR);
        int lastday=sp.getInt("day", -1);
        // Returns true when no day was recorded, when the day differs, or when the stored dialog
        // uid differs from the current user; e.g. stored day 40 with today 41 gives true.
        if(lastday==-1||lastday!=day||lastuid!=App.getInstance().getUserInfo().getUid()){
            return true;
        }else
            return false;
    }
    public boolean getIsFirstMessage(int uid) {
        Calendar cale;
        cale=Calendar.getInstance();
        int day=cale.get(Calendar.DAY_OF_YEAR);
        int lastday=sp.getInt("day_message", -1);
        // This method and getIsFirstRecord share the "uid" key. Updating either with another uid
        // makes both report true.
        if(lastday==-1||lastday!=day||uid !=sp.getInt("uid",0)){
            return true;
        }else
            return false;
    }

    public boolean getIsFirstRecord(int uid) {
        Calendar cale;
        cale=Calendar.getInstance();
        int day=cale.get(Calendar.DAY_OF_YEAR);
        int lastday=sp.getInt("day_record", -1);
        if(lastday==-1||lastday!=day||uid !=sp.getInt("uid",0)){
            return true;
        }else
            return false;
    }

    public int getLike() {
        Calendar cale;
        cale=Calendar.getInstance();
        int day=cale.get(Calendar.DAY_OF_YEAR);
        int lastday=sp.getInt("likeday", -1);
        int count=sp.getInt("count", 1);
        // Today's count is capped at 60, and any other day restarts at 1; e.g. 75 stored today
        // gives 60, and 10 stored yesterday gives 1.
        if(lastday==day) {
            return count >= 60 ? 60 : count;
        }
        else{
            return 1;
        }
    }

    public void updateFirst() {
        Editor et=sp.edit();
        et.putInt("day", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        // Records today and the current user, so getIsFirst returns false until either changes.
        et.putInt("dialoguid", UserUtils.getUserInfo().getUid());
        et.commit();
    }

    public void updateFirstMessage(int uid) {
        Editor et=sp.edit();
        et.putInt("day_message", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        et.putInt("uid", uid);
        et.commit();
    }

    public void updateFirstRecord(int uid) {
        Editor et=sp.edit();
        et.putInt("day_record", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        et.putInt("uid", uid);
        et.commit();
    }

    public void updateLike(int count) {
        Editor et =sp.edit();
        et.putInt("count", count);
        et.putInt("likeday", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        et.commit();
    }

    /**
     * Stores count 0 with today's day, so getLike returns 0 until the day changes.
     */
    public void clear(){
        updateLike(0);
        saveRecommendArea("");
    }

    public void saveRecommendArea(String areas) {
        Editor et =sp.edit();
        et.putString("recommendarea", areas);
        et.commit();
    }

    public String getRecommendArea() {
        // A missing value gives null, unlike getByKey. clear stores an empty string instead.
        return sp.getString("recommendarea", null);
    }

    public void updatePingjia() {
        Editor et =sp.edit();
        et.putInt("pingjiaid", App.getInstance().getUserInfo().getUid());
        et.putBoolean("pingjia", true);
        et.commit();
    }

    /**
     * Returns true only if a rating was recorded under the uid of the current user.
     */
    public boolean getPingjia() {
        boolean ispingjia=sp.getBoolean("pingjia", false);
        if(ispingjia){
            if(sp.getInt("pingjiaid", 0)==App.getInstance().getUserInfo().getUid()){
                return true;
            }
        }
        return false;
    }

    public boolean getFirstSayHi() {
        return sp.getBoolean("firstsayhi", true);
    }

    public void setFirstSayHi() {
        Editor et=sp.edit();
        et.putBoolean("firstsayhi", false);
        et.commit();
    }

    public static void saveString(LoginActivity loginActivity,String environment,String s){

    }

    /**
     * Reads through a new instance, using environment as the key.
     */
    public static String getString(Context context,String environment){
          String string = new SPUtils(context).getByKey(environment);
          return string;

    }

    public void saveNetCode(int code) {
        Editor et =sp.edit();
        et.putInt("NetCodeNum", code);
        et.commit();
    }
    public int getNetCode() {
        return sp.getInt("NetCodeNum", 0);
    }

    /**
     * The string is both key and value, so getNetLog returns it back, or an empty string if it was
     * never saved.
     */
    public void saveNetLog(String s){
        Editor et=sp.edit();
        et.putString(s, s);
        et.commit();
    }

    public String getNetLog(String s){
        return sp.getString(s, "");
    }

    public void removeKey(String s) {
        Editor et = sp.edit();
        et.remove(s);
        et.commit();
    }
}
