/*
 * Loads a URL into an ImageView through Picasso with no resize or error image.
 */
package com.bupt.koala.dateb.Utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class PicassoUtils {
    public static void LoadBigImage(Context context, String url, ImageView view) {
        Picasso.with(context).load(url).into(view);
    }
}
