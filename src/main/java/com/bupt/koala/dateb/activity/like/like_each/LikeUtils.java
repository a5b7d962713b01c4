/*
 * Tells whether the given user already likes the current user, treating a missing relationship as
 * no.
 */
package com.bupt.koala.dateb.activity.like.like_each;

import com.bupt.koala.dateb.UserInfo;

public class LikeUtils {

    public static boolean getIsLike(UserInfo userInfo) {

        return userInfo.getRelationship() != null && userInfo.getRelationship().getLikeMe() > 0;

    }

}
