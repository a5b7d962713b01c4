package com.bupt.koala.dateb.activity.dating.dating_bean;

/**
 * A date in a profile's "ownDateList" (filled by Gson with UserInfo). Same fields as a listed
 * date, under the name the profile uses.
 */
public class HomePageDatingItemBean extends DatingItemBean {
}
