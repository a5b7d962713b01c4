/*
 * Interface holding only String constants, which Java makes public static final, grouped by the
 * screen or flow named in the existing comments. The value, not the constant name, is the text any
 * caller would report. Renaming a constant keeps the reported text, while editing a string changes
 * it. Two constants holding equal strings could not be told apart once reported. Most values
 * repeat their names, but several do not, so search by value when tracing a reported name back to
 * the code.
 */
package com.bupt.koala.dateb.Utils.umeng;

public interface UmengClickAgentConstants {

    /**
     * 归因
     */
    String lunch_ok_withID     ="lunch_ok_withID";// 启动
    /**
     * These sit under the attribution group, and like most constants here their text equals their
     * name.
     */
    String source              ="source";
    String identity            ="identity";
    /**
     * 注册
     */
    String reg_ok              ="reg_ok";// 注册完成
    String memberMale          ="memberMale";// 注册男
    String nonmemberMale       ="nonmemberMale";
    String female              ="female";
    String login_ok            ="login_ok";// 登录完成

    /**
     * 注册补充页面
     */
    String reg_profile_education_selected              ="reg_profile_education_selected";// 选择学历的人数
    /**
     * Each profile step has a _selected and a _skiped value. The spelling is part of the reported
     * text, so any change to it starts counting under a new ID.
     */
    String reg_profile_education_skiped                ="reg_profile_education_skiped";// 跳过
    String reg_profile_profession_selected             ="reg_profile_profession_selected";// 选择职业的人数
    String reg_profile_profession_skiped               ="reg_profile_profession_skiped";// 跳过
    String reg_profile_salary_selected                 ="reg_profile_salary_selected";// 选择收入的人数
    String reg_profile_salary_skiped                   ="reg_profile_salary_skiped";// 跳过
    String reg_profile_realtion_status_selected        ="reg_profile_realtion_status_selected";// 选择婚姻状态的人数
    String reg_profile_realtion_status_skiped          ="reg_profile_realtion_status_skiped";// 跳过
    String reg_profile_height_selected                 ="reg_profile_height_selected";// 选择身高的人数
    String reg_profile_height_skiped                   ="reg_profile_height_skiped";// 跳过
    String reg_profile_weight_selected                 ="reg_profile_weight_selected";// 选择体重的人数
    String reg_profile_weight_skiped                   ="reg_profile_weight_skiped";// 跳过
    String reg_profile_bodytype_selected               ="reg_profile_bodytype_selected";// 选择体形的人数
    String reg_profile_bodytype_skiped                 ="reg_profile_bodytype_skiped";// 跳过
    String reg_profile_personal_description_selected   ="reg_profile_personal_description_selected";// 填写选择个人描述的人数
    String reg_profile_personal_description_skiped     ="reg_profile_personal_description_skiped";// 跳过
    String reg_profile_attributes_for_sex_selected     ="reg_profile_attributes_for_sex_selected";// 填写选个人性属性的人数
    String reg_profile_attributes_for_sex_skiped       ="reg_profile_attributes_for_sex_skiped";// 跳过
    String reg_profile_seek_for_selected               ="reg_profile_seek_for_selected";// 填写选择交友目的人数
    String reg_profile_seek_for_skiped                 ="reg_profile_seek_for_skiped";// 跳过

    /**
     * home界面
     */
    String home_nearby_page                ="home_nearby_page";
    String home_recomond_page              ="home_recomond_page";
    String home_recomond_say_hi_button     ="home_recomond_say_hi_button";
    String home_recomond_say_hi_page       ="home_recomond_say_hi_page";
    String home_recomond_message_button    ="home_recomond_message_button";
    String home_recomond_like_button       ="home_recomond_like_button";

    /**
     * meet 界面
     */

    String meet                            ="meet";
    String userSpace_page                  ="userSpace_page";
    String userSpace_message_button        ="userSpace_message_button";
    String match_page                      ="match_page";
    String match_like_someone              ="match_like_someone";
    String match_unlike_someone            ="match_unlike_someone";

    /**
     * message 界面
     */

    String message_page                    ="message_page";
    /**
     * The value uses a space where the name has an underscore: message detail.
     */
    String message_detail                  ="message detail";



    /**
     * vip界面
     */
    String vip_page1                  = "vip_page1";
    String vip_page1_order            = "vip_page1_order";
    /**
     * vip_seven, vip_thirty and vip_ninety hold strings unrelated in form to their names, so they
     * cannot be found by searching for the constant name in reported data.
     */
    String vip_seven                  = "7zhizun.1160217749.xd";
    String vip_thirty                 = "30zhizun.1160217749.xd";
    String vip_page2                  = "vip_page2";
    String vip_page2_order            = "vip_page2_order";
    String vip_ninety                 = "90zhizun.1160219974.xd";
    String vip_subscribe_ok           = "vip_subscribe_ok";

    /**
     * me 界面
     */
    String me_vip                        ="me→vip center";
    String me_page                       ="me_page";

    /**
     * 其他
     */

    String iapId                    ="iapId";
    String messageDetail_page       ="messageDetail_page";
    String messageDetail_send       ="messageDetail_send";
    String sayhi_send               ="sayhi_send";
    /**
     * vip_search, sayhi, visitor_list and privacy_photos hold space-separated text, while the
     * other values in this group repeat their underscore names.
     */
    String vip_search               ="vip search";
    String messageDetail_input_button="messageDetail_input_button";
    String sayhi_page               ="sayhi_page";

    String sayHelloView_show        ="sayHelloView_show";
    String sayhi                    ="say hi";
    String visitor_list             ="visitor list";
    String privacy_photos           ="privacy photos";


}
