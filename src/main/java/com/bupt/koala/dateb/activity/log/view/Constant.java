/*
 * Builds the merchant endpoint URLs once, in the constructor, by prefixing fixed paths with the
 * base address stored under the "environment" preference key. A later change to that preference
 * only reaches Constant objects created after it.
 */
package com.bupt.koala.dateb.activity.log.view;

import android.content.Context;

import com.bupt.koala.dateb.Utils.SPUtils;

public class Constant {
    public String url;
    private Context context;
    public final String Header;
    public final String Login;
    public final String Send_Sms;
    public final String Regist;
    public String HGJ_TAG="HGJ";
    public String SMS_TYPE1="reg";
    public String SMS_TYPE2="reset_pwd";
    public String SMS_TYPE3="find_pwd";
    public String SMS_TYPE4="login";
    /**
     * Paging starts at page 1 with 20 items per page; each instance holds its own mutable copy.
     */
    public int Current_Page=1, Page_Size=20;//分页 页的起始

    public  Constant(Context ctx){
        this.url = SPUtils.getString(ctx, "environment");
        this.Header=url+"/merchant/code";
        this.Login=url+"/merchant/join/login/pwd";
        this.Send_Sms=url+"/merchant/join/sms/send";
        this.Regist=url+"/merchant/join/reg";

        this.context = ctx;
    }
}
