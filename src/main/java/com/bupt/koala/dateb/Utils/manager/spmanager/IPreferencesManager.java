/*
 * Declares the single setup call that hands an Android Context to a preferences holder.
 */
package com.bupt.koala.dateb.Utils.manager.spmanager;

import android.content.Context;

public interface IPreferencesManager {

    public void initPreferences(Context context);
}
