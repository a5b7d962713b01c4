/*
 * Applicant profile type that adds nothing to UserInfo beyond its own name.
 */
package com.bupt.koala.dateb.activity.dating.dating_bean;

import com.bupt.koala.dateb.UserInfo;

public class applyUserInfo extends UserInfo {
}
