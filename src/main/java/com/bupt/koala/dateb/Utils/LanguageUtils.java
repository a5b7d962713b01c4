/*
 * Only language "en" counts, for any region such as en_US or en_GB; every other language gives
 * false.
 */
package com.bupt.koala.dateb.Utils;

import android.content.Context;

import java.util.Locale;

/**
 * Language of the current configuration.
 */
public class LanguageUtils {

    public static boolean getIsEnglish(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return "en".equals(locale.getLanguage());
    }
}
