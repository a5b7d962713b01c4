/*
 * Callback receiving the tapped or edited view and its page type.
 */
package com.bupt.koala.dateb.activity.log.fixInfo;

import android.view.View;

public interface onClickToNextPageListener {
   void onClickToNextPage(View view, String type);
}
