/*
 * Loads the bold Nunito font file from the app's assets, creating a new Typeface on every call.
 */
package com.bupt.koala.dateb.Utils.utils;

import android.content.Context;
import android.graphics.Typeface;

public class TextFontUtils {

	// 获得 Nunito加粗字体
	public static Typeface getNumito_boldTypeface(Context context) {
		Typeface nunitoBoldTypeface = Typeface.createFromAsset(context.getAssets(), "text_fonts/" + "NUNITO-BOLD.TTF");
		return nunitoBoldTypeface;
	}

}
