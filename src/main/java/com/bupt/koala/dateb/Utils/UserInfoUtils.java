/*
 * Builds a one-line profile summary from a FriendBean: the age with a localized suffix, then the
 * province, then height and weight text when nonzero.
 */
package com.bupt.koala.dateb.Utils;

import android.content.Context;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.activity.message.bean.FriendBean;

public class UserInfoUtils {
    private Context mContext;
    private SPUtils mSPUtils;

    public UserInfoUtils(Context context){
        mContext = context;
        mSPUtils = new SPUtils(context);
    }
    public String getInfo(FriendBean user) {
        String more;
        more = user.getAge() + mContext.getResources().getString(R.string.sui) + " ";
        more += user.getProvince() + " ";

        // Zero height or weight is skipped. Each included part is followed by a space, so the
        // result ends with one.
        if(user.getHeight()!=0)
            more += UserInfoUtil.getZIUsHeightText("" + user.getHeight()) + " ";

        if(user.getWeight() !=0)
            more += UserInfoUtil.getZIUsWeightText("" + user.getWeight()) + " ";

        return more;}
}
