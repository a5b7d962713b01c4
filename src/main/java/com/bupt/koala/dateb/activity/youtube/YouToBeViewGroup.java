/*
 * Supplies R.layout.youtube_viewgroup to BaseViewGroup as the root layout through
 * getRootViewResId, built for the given Context.
 */
package com.bupt.koala.dateb.activity.youtube;

import android.content.Context;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;

public class YouToBeViewGroup extends BaseViewGroup {

    public YouToBeViewGroup(Context context) {
        super(context);
    }

    @Override
    public int getRootViewResId() {
        return R.layout.youtube_viewgroup;
    }
}
