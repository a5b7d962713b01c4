/*
 * Holds event-id strings grouped by screen or flow, plus integer result codes for in-app billing.
 * A String constant used as the eventId in EventLogAgentUtil.onEventValue is sent unchanged in the
 * eventId field and also goes into the MD5 sign input, so its exact characters matter. All but
 * four values equal their field names; the four that differ are reg_IamNew, vipPage_comein,
 * vip_continueButton_clicked and android_pay_ui_show_faile. None of the values is the string
 * exception, which is the only id that EventLogAgentUtil exempts from retries and re-reports.
 */
package com.bupt.koala.dateb.Utils.statistics;

/**
 * Fields declared in an interface are implicitly public static final. Since each is initialised
 * with a literal, it is a compile-time constant that the compiler copies into the classes that use
 * it, so a changed value takes effect there only after those classes are recompiled.
 */
public interface EventLogAgentConstants {

    /**
     * Every value in the match group equals its field name, so a string seen in sent data finds
     * its constant by plain text search. Renaming a field while keeping its value leaves the sent
     * id unchanged.
     */
    String match_page                                           = "match_page";

    // Match页面喜欢上某个用户
    String match_like_someone                                   = "match_like_someone";

    // Match页面不喜欢某个用户
    String match_unlike_someone                                 = "match_unlike_someone";

    // Match页面heart_type Button点击
    String match_heart_button_clicked                           = "match_heart_button_clicked";

    // Match页面显示互相喜欢的对话框
    String match_like_intercept_show                            = "match_like_intercept_show";

    // Match页面互相喜欢的对话框的VIP Button点击
    String match_like_intercept_vip_btn_clicked                 = "match_like_intercept_vip_btn_clicked";

    // 询问原因全选一
    String match_like_Popup_one_times                           = "match_like_Popup_one_times";

    // 询问原因直接回复
    String match_like_Popup_return_times                        = "match_like_Popup_return_times";

    // 询问原因查看聊天
    String match_like_Popup_chat_times                          = "match_like_Popup_chat_times";

    // 100%Match购买成功次数
    String match_100vip_buy_times                               = "match_100vip_buy_times";

    // 100%Match次数
    String match_100vip_times                                   = "match_100vip_times";

    // 消息盒子按钮次数
    String match_messagebutton_times                            = "match_messagebutton_times";

    // 非Vip购买消息盒子弹框
    String match_messagebutton_vip_buy_times                    = "match_messagebutton_vip_buy_times";

    // Vip消息盒子弹框
    String match_messagebutton_vip_times                        = "match_messagebutton_vip_times";

    // 接米推次数
    String match_push_times                                     = "match_push_times";

    // 米推按钮次数（底部弹框，不是侧拉）
    String match_push_butten_times                              = "match_push_butten_times";



    // message界面
    String message_page                                         = "message_page";

    // 米推控制
    String message_push_times                                   = "message_push_times";
    /**
     * This id has the same form as match_push_butten_times; the two differ only in the match or
     * message prefix, so the prefix alone tells them apart.
     */
    String message_push_butten_times                            = "message_push_butten_times";



    // me界面
    String me_page                                              = "me_page";
    /**
     * me_video and me_video_butten_clicked share the same leading text, so only a whole-string
     * comparison tells them apart.
     */
    String me_video                                             = "me_video";
    String me_video_butten_clicked                              = "me_video_butten_clicked";
    /**
     * The three fb ids share the stem me_fb_butten and end in clicked, ok or no, so each outcome
     * is sent under its own string.
     */
    String me_fb_butten_clicked                                 = "me_fb_butten_clicked";
    String me_fb_butten_ok                                      = "me_fb_butten_ok";
    /**
     * The values keep the spelling butten, so a text search for button will not find these ids.
     */
    String me_fb_butten_no                                      = "me_fb_butten_no";





    // nearby界面
    String nearby_loading_times                                 = "nearby_loading_times";
    /**
     * Values in the nearby group equal their names.
     */
    String nearby_refresh_times                                 = "nearby_refresh_times";
    String nearby_user_head_clicked                             = "nearby_user_head_clicked";



    // 注册
    String reg_IamNew                                           = "reg_I’mNew_clicked";
    /**
     * The field just above sends reg_I’mNew_clicked. That value contains a curly apostrophe, which
     * is not an ASCII character, and adds a _clicked suffix that the field name lacks. These exact
     * characters go into the eventId field and into the sign string.
     */
    String reg_login_clicked                                    = "reg_login_clicked";
    String reg_signup_clicked                                   = "reg_signup_clicked";
    String reg_fb_clicked                                       = "reg_fb_clicked";
    String reg_help_clicked                                     = "reg_help_clicked";
    String reg_fail                                             = "reg_fail";
    String reg_ok                                               = "reg_ok";
    /**
     * reg_ok_comeIn begins with the full text of reg_ok, so only a whole-string comparison
     * separates the two.
     */
    String reg_ok_comeIn                                        = "reg_ok_comeIn";
    String reg_fb_ok_clicked                                    = "reg_fb_ok_clicked";

    // 注册资料
    String reg_profile_seek_for_selected                        = "reg_profile_seek_for_selected";
    /**
     * Each profile step from here on has a _selected id and a _skiped id. The values use the
     * spelling skiped, so searches for either member of a pair must use that spelling.
     */
    String reg_profile_seek_for_skiped                          = "reg_profile_seek_for_skiped";

    /**
     * The pair for this step follows the same selected/skiped form as the seek_for pair above.
     */
    String reg_profile_attributes_for_sex_selected              = "reg_profile_attributes_for_sex_selected";
    String reg_profile_attributes_for_sex_skiped                = "reg_profile_attributes_for_sex_skiped";

    String reg_profile_height_selected                          = "reg_profile_height_selected";
    String reg_profile_height_skiped                            = "reg_profile_height_skiped";

    String reg_profile_bodytype_selected                        = "reg_profile_bodytype_selected";
    String reg_profile_bodytype_skiped                          = "reg_profile_bodytype_skiped";

    String reg_profile_weight_selected                          = "reg_profile_weight_selected";
    String reg_profile_weight_skiped                            = "reg_profile_weight_skiped";

    /**
     * Both the name and the value use the spelling realtion, so the sent string matches the field
     * exactly.
     */
    String reg_profile_realtion_status_selected                 = "reg_profile_realtion_status_selected";
    String reg_profile_realtion_status_skiped                   = "reg_profile_realtion_status_skiped";

    String reg_profile_education_selected                       = "reg_profile_education_selected";
    String reg_profile_education_skiped                         = "reg_profile_education_skiped";

    String reg_profile_salary_selected                          = "reg_profile_salary_selected";
    String reg_profile_salary_skiped                            = "reg_profile_salary_skiped";

    String reg_profile_profession_selected                      = "reg_profile_profession_selected";
    String reg_profile_profession_skiped                        = "reg_profile_profession_skiped";

    /**
     * This is the last selected/skiped pair in the profile sequence.
     */
    String reg_profile_personal_description_selected            = "reg_profile_personal_description_selected";
    String reg_profile_personal_description_skiped              = "reg_profile_personal_description_skiped";

    /**
     * The loc_eth step has a done-button id and a skip id, rather than the selected/skiped pair
     * used by the profile steps.
     */
    String reg_loc_eth_done_button_clicked                      = "reg_loc_eth_done_button_clicked";
    String reg_loc_eth_skiped                                   = "reg_loc_eth_skiped";

    /**
     * The upload-photo step has four ids: show, selected, skiped and ok.
     */
    String reg_upload_photo_show                                = "reg_upload_photo_show";
    String reg_upload_photo_selected                            = "reg_upload_photo_selected";
    String reg_upload_photo_skiped                              = "reg_upload_photo_skiped";
    String reg_upload_photo_ok                                  = "reg_upload_photo_ok";

    String reg_video_clicked                                    = "reg_video_clicked";
    String reg_video_skiped                                     = "reg_video_skiped";

    /**
     * The two reg_complete ids share the stem reg_complete_seekFor and differ only in the last
     * word.
     */
    String reg_complete_seekFor_location                        = "reg_complete_seekFor_location";
    String reg_complete_seekFor_ethnicities                     = "reg_complete_seekFor_ethnicities";

    String reg_button_clicked                                   = "reg_button_clicked";



    // 注册VIP
    String vipPage_comein                                       = "vipPage_comein_2";
    /**
     * Both VIP ids in this group carry a _2 suffix in the value that their field names lack. The
     * sent strings therefore differ from the same text without that suffix.
     */
    String vip_continueButton_clicked                           = "vip_continueButton_clicked_2";



    // Home 推荐
    String home_recomond_page                                   = "home_recomond_page";
     // 曝光次数
    String home_recomond_say_hi_button                          = "home_recomond_say_hi_button";
     // 喜欢次数和不喜欢次数
    String home_recomond_like_button                            = "home_recomond_like_button";
     // 消息按钮
    String home_recomond_message_button                         = "home_recomond_message_button";

    /**
     * These ad ids use the spelling recommend, while the page and button ids above use recomond.
     * The values match the names, so both spellings are sent as written.
     */
    String home_recommend_ad_clicked                            = "home_recommend_ad_clicked";
    String home_recommend_ad_intercept                          = "home_recommend_ad_intercept";



    // Home 附近的人
    String home_nearby_page                                     = "home_nearby_page";

    /**
     * The nearby ad ids follow the same clicked/intercept pattern as the recommend ad ids and
     * differ only in the middle word.
     */
    String home_nearby_ad_clicked                               = "home_nearby_ad_clicked";
    String home_nearby_ad_intercept                             = "home_nearby_ad_intercept";





    // 聊天消息界面
    String messageDetail_page                                   = "messageDetail_page";

    // 点击聊天输入框点击几次
    String messageDetail_hit_textField                          = "messageDetail_hit_textField";

    // 聊天输入框点击send
    String messageDetail_send                                   = "messageDetail_send";

    // 非vip没看过某个聊天
    String messageDetail_cannotRead                             = "messageDetail_cannotRead";

    // 非vip跳转到vip按钮点击次数
    String messageDetail_cannotRead_vip_btn                     = "messageDetail_cannotRead_vip_btn";



    // sayhi界面
    String sayhi_page                                           = "sayhi_page";

    // sayhi发送次数
    String sayhi_send                                           = "sayhi_send";




    /**
     * The two space ids differ only by the not_ that comes before vip.
     */
    String space_vip_no_video_check_video                       = "space_vip_no_video_check_video";
    String space_not_vip_no_video_check_video                   = "space_not_vip_no_video_check_video";





    /**
     * This is a show/clicked pair for the page header.
     */
    String page_header_show                                     = "page_header_show";
    String page_header_clicked                                  = "page_header_clicked";



    /**
     * The main_bottom group has four ids: one show, two click targets, and swip_down.
     */
    String main_bottom_notification_show                        = "main_bottom_notification_show";
    String main_bottom_notification_activity_clicked            = "main_bottom_notification_activity_clicked";
    String main_bottom_notification_messagelist_clicked         = "main_bottom_notification_messagelist_clicked";
    String main_bottom_swip_down                                = "main_bottom_swip_down";



    /**
     * This is a show/clicked pair for the login page.
     */
    String login_page_show                                      = "login_page_show";
    String login_loginButton_clicked                            = "login_loginButton_clicked";



    /**
     * The intercept ids come in pay/cancel pairs for interestIntercept and distributeIntercept,
     * four in all.
     */
    String interestIntercept_pay_clicked                        = "interestIntercept_pay_clicked";
    String interestIntercept_cancel_clicked                     = "interestIntercept_cancel_clicked";
    String distributeIntercept_pay_clicked                      = "distributeIntercept_pay_clicked";
    String distributeIntercept_cancel_clicked                   = "distributeIntercept_cancel_clicked";



    String userSpace_viewDateDetailButton_clicked               = "userSpace_viewDateDetailButton_clicked";



    /**
     * firstViewAllPhoto and secondViewAllPhoto are separate strings, so each button is sent under
     * its own id.
     */
    String userSpaceDetail_firstViewAllPhoto_button             = "userSpaceDetail_firstViewAllPhoto_button";
    String userSpaceDetail_secondViewAllPhoto_button            = "userSpaceDetail_secondViewAllPhoto_button";
    String userSpaceDetail_messageButton_clicked                = "userSpaceDetail_messageButton_clicked";
    String userSpaceDetail_messageButton_vip_clicked            = "userSpaceDetail_messageButton_vip_clicked";



    /**
     * datingPostBtn and datingInterestIntercept carry no page prefix, unlike the datePage and
     * dateDetailPage ids that follow.
     */
    String datingPostBtn                                        = "datingPostBtn";
    String datingInterestIntercept                              = "datingInterestIntercept";
    String datePage_findDateCell_clicked                        = "datePage_findDateCell_clicked";
    String datePage_findDatePage_show                           = "datePage_findDatePage_show";
    String datePage_dateObjectCell_clicked                      = "datePage_dateObjectCell_clicked";
    String datePage_dateObjectPage_show                         = "datePage_dateObjectPage_show";
    String datePage_distributeDateButton_clicked                = "datePage_distributeDateButton_clicked";
    String dateDetailPage_initiatorProfile_clicked              = "dateDetailPage_initiatorProfile_clicked";



    // 自动进入freetrial付费页面
    String comeInFreeTrialPage                                  = "comeInFreeTrialPage";

    // 点击进入freetrial开始付款页面
    String clickedGoFreeTrialButton                             = "clickedGoFreeTrialButton";

    // Free Trial 点击开始付款且成功
    String freeTrialPaySuccess                                  = "freeTrialPaySuccess";



    // 设置页面中打开消息推送
    String open_push_notification                               = "open_push_notification";



    /**
     * The date and home tab bar ids differ only in their first word.
     */
    String date_tabbar_clicked                                  = "date_tabbar_clicked";
    String home_tabbar_clicked                                  = "home_tabbar_clicked";



    /**
     * The four dateDetailPage ids cover button clicked, intercept shown, succeeded and repeated.
     * Succeeded and repeated are separate strings.
     */
    String dateDetailPage_interestedButton_clicked              = "dateDetailPage_interestedButton_clicked";
    String dateDetailPage_interestIntercept_show                = "dateDetailPage_interestIntercept_show";
    String dateDetailPage_interested_succeed                    = "dateDetailPage_interested_succeed";
    String dateDetailPage_interested_repeated                   = "dateDetailPage_interested_repeated";

    String sayHelloView_show                                    = "sayHelloView_show";
    String lunch_ok_withID                                      = "lunch_ok_withID";





    /**
     * The distribute ids cover button clicked, intercept alert shown and date succeeded.
     */
    String distributePage_distributeButton_clicked              = "distributePage_distributeButton_clicked";
    String distributeDate_interceptAlert_show                   = "distributeDate_interceptAlert_show";
    String distributePage_distributeDate_succeed                = "distributePage_distributeDate_succeed";




    /**
     * The video group has six ids: come in, and back, record, upload and skip clicks, plus upload
     * successed.
     */
    String video_page_come_in                                   = "video_page_come_in";
    String video_back_button_clicked                            = "video_back_button_clicked";
    String video_record_button_clicked                          = "video_record_button_clicked";
    String video_upload_button_clicked                          = "video_upload_button_clicked";
    String video_upload_successed                               = "video_upload_successed";
    String video_skip_button_clicked                            = "video_skip_button_clicked";



    /**
     * This set pairs with the set after the blank line. Word order alone separates
     * userSpaceDetail_video_authentication_clicked from
     * userSpaceDetail_vip_video_authentication_clicked.
     */
    String userSpaceDetail_video_vip_clicked                    = "userSpaceDetail_video_vip_clicked";
    String userSpaceDetail_video_authentication_clicked         = "userSpaceDetail_video_authentication_clicked";
    String userSpaceDetail_video_authentication_times           = "userSpaceDetail_video_authentication_times";


    String userSpaceDetail_video_vip_buy_clicked                = "userSpaceDetail_video_vip_buy_clicked";
    String userSpaceDetail_vip_video_authentication_clicked     = "userSpaceDetail_vip_video_authentication_clicked";
    String userSpaceDetail_vip_video_authentication_times       = "userSpaceDetail_vip_video_authentication_times";



    /**
     * userSpaceDetail_comein and userSpaceDetail_viewed_times are distinct ids with the same
     * prefix.
     */
    String userSpaceDetail_comein                               = "userSpaceDetail_comein";
    String userSpaceDetail_viewed_times                         = "userSpaceDetail_viewed_times";

    /**
     * The value sign is also the map key that EventLogAgentUtil uses for the MD5 signature. As an
     * event id, though, it goes into the eventId entry, so the two never share a map slot.
     */
    String sign                                                 = "sign";
    /**
     * serverResponseException is not the string exception, so EventLogAgentUtil treats it as an
     * ordinary event: it is retried on failure and can itself lead to exception reports.
     */
    String serverResponseException                              = "serverResponseException";
    String first_nextBtn                                        = "first_nextBtn";


    /**
     * The messageDetailPage ids and messageDetailLetter_interceptView_show use different stems, so
     * a prefix match on one does not catch the other.
     */
    String messageDetailPage_dateCard_clicked                   = "messageDetailPage_dateCard_clicked";
    String messageDetailPage_agreeDate_clicked                  = "messageDetailPage_agreeDate_clicked";
    String messageDetailLetter_interceptView_show               = "messageDetailLetter_interceptView_show";
    String distributeDatePage_show                              = "distributeDatePage_show";




    /**
     * The helper codes start at -1000, and the eleven below it step down by one to -1011. Because
     * they are negative, they never overlap the billing response codes 0 to 8, so one int can
     * carry either kind.
     */
    int IABHELPER_ERROR_BASE                                    = -1000;
    int IABHELPER_REMOTE_EXCEPTION                              = -1001;  // Remote exception
    int IABHELPER_BAD_RESPONSE                                  = -1002;  // The response is not OK
    int IABHELPER_VERIFICATION_FAILED                           = -1003;  // Failed signature verification
    int IABHELPER_SEND_INTENT_FAILED                            = -1004;  // Failed to send intent.
    int IABHELPER_USER_CANCELLED                                = -1005;  // User pressed back or canceled a dialog
    int IABHELPER_UNKNOWN_PURCHASE_RESPONSE                     = -1006;  // Unknown purchase response
    int IABHELPER_MISSING_TOKEN                                 = -1007;  // Missing token
    int IABHELPER_UNKNOWN_ERROR                                 = -1008;  // Unknown error
    int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE                   = -1009;  // Subscriptions not available
    int IABHELPER_INVALID_CONSUMPTION                           = -1010;  // trying to consume a subscription
    int IABHELPER_SUBSCRIPTION_UPDATE_NOT_AVAILABLE             = -1011;  // subscription updates not available

    /** Billing response codes */
    int BILLING_RESPONSE_RESULT_OK                              = 0;  // success
    /**
     * The billing codes run from 0 to 8 without gaps; only 0 is listed as success.
     */
    int BILLING_RESPONSE_RESULT_USER_CANCELED                   = 1;  // User pressed back or canceled a dialog
    int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE             = 2;  // The network connection is down
    int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE             = 3;  // This billing API version is not supported for the type requested
    int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE                = 4;  // Requested product is not available for purchase
    int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR                 = 5;  // Invalid arguments provided to the API
    int BILLING_RESPONSE_RESULT_ERROR                           = 6;  // Fatal error during the API action
    int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED              = 7;  // Failure to purchase since item is already owned
    int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED                  = 8;  // Failure to consume since item is not owned



    /**
     * The google_pay call ids form a success/failure pair; pay_success has no android_pay prefix.
     */
    String android_pay_google_pay_call_success                  = "android_pay_google_pay_call_success";
    String android_pay_google_pay_call_failure                  = "android_pay_google_pay_call_failure";
    String android_pay_ui_show_success                          = "android_pay_ui_show_success";
    /**
     * This field sends android_pay_ui_show_failure, while the field after it keeps faile in its
     * value. The two sent strings therefore do not share the stem android_pay_ui_show_faile.
     */
    String android_pay_ui_show_faile                            = "android_pay_ui_show_failure";
    String android_pay_ui_show_faile_server_error               = "android_pay_ui_show_faile_server_error";
    String android_pay_failure                                  = "android_pay_failure";
    String pay_success                                          = "pay_success";

    /**
     * The two afterSign ids differ only by the Not in profileNotCombined.
     */
    String afterSign_profileNotCombined                         = "afterSign_profileNotCombined";
    String afterSign_profileCombined                            = "afterSign_profileCombined";

}
