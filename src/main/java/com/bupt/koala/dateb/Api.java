package com.bupt.koala.dateb;

public class Api {
    /**
     * Host and port only, with no scheme. It is final, so refresh never changes it; it only
     * supplies the starting host for the fields below.
     */
    public static final String defaultDomain = "api.service.example:8889";
    /**
     * A full page URL on its own host; refresh does not rebuild it.
     */
    public static String DEAL = "http://www.service.example/files/page/agreement/990627a34188b635912f3b1db7cd0b72.html";
    public static String HI="http://"+defaultDomain+"/core/user/searchHelloUser.do";
    public static String ZI="http://"+defaultDomain+"/core/ct/queryZlUserCodeText.do";
    public static String SAYHI="http://"+defaultDomain+"/core/user/batchSayHello.do";
    public static String SEARCH_HEART="http://"+defaultDomain+"/core/user/searchAdmireUser.do";

    public static String ADDLIKE="http://"+defaultDomain+"/core/user/admire.do";
    public static String QUERT_LIKE="http://"+defaultDomain+"/core/user/queryAdmireUserList.do";
    public static String CHANGE_PSD="http://"+defaultDomain+"/core/user/updatePwd.do";
    public static String INVITE="http://"+defaultDomain+"/core/im/chat/inviteSound.do";
    public static String EDIT_INFO="http://"+defaultDomain+"/core/user/updateUser.do";
    public static String RECORD="http://"+defaultDomain+"/core/user/uploadSoundRecord.do";
    public static String UPDATE_BG="http://"+defaultDomain+"/core/user/uploadBgPicture.do";
    public static String UPDATE_PHOTO="http://"+defaultDomain+"/core/user/uploadPhotos.do";
    public static String TOKEN="http://"+defaultDomain+"/core/user/getToken.do";
    public static String USER_TYPE="http://"+defaultDomain+"/core/pay/queryMemberList.do";
    public static String PAY="http://"+defaultDomain+"/core/pay/iab/verify.do";

    public static void refresh(String domain){
        if(null==domain||domain.equals("")){return;}
        HI="http://"+domain+"/core/user/searchHelloUser.do";
        ZI="http://"+domain+"/core/ct/queryZlUserCodeText.do";
        SAYHI="http://"+domain+"/core/user/batchSayHello.do";
        SEARCH_HEART="http://"+domain+"/core/user/searchAdmireUser.do";

        ADDLIKE="http://"+domain+"/core/user/admire.do";
        QUERT_LIKE="http://"+domain+"/core/user/queryAdmireUserList.do";
        CHANGE_PSD="http://"+domain+"/core/user/updatePwd.do";
        INVITE="http://"+domain+"/core/im/chat/inviteSound.do";
        EDIT_INFO="http://"+domain+"/core/user/updateUser.do";
        RECORD="http://"+domain+"/core/user/uploadSoundRecord.do";
        UPDATE_BG="http://"+domain+"/core/user/uploadBgPicture.do";
        UPDATE_PHOTO="http://"+domain+"/core/user/uploadPhotos.do";
        TOKEN="http://"+domain+"/core/user/getToken.do";
        USER_TYPE="http://"+domain+"/core/pay/queryMemberList.do";
        PAY="http://"+domain+"/core/pay/iab/verify.do";
    }
}
