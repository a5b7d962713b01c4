/*
 * Wraps Glide loads into ImageViews with preset target sizes in pixels. Sizes come from OneUtils
 * screen width and dip-to-pixel conversion. Most avatar-style loads fall back to default_head on
 * error and run at high priority.
 */
package com.bupt.koala.dateb.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.view.panoramaImageview.PanoramaImageView;

public class GlideUtils {

    /**
     * Decodes at full screen width by 300 dp to match a full-width slot.
     */
    public static void Load(Context mContext, String url, ImageView iv) {
        Glide.with(mContext).load(url).override(OneUtils.getScreenWidth(),
                OneUtils.dip2px(300)).into(iv);
    }
    public static void LoadDatingItem(Context mContext, String url, ImageView iv) {
        Glide.with(mContext).load(url).override(OneUtils.getScreenWidth(),
                OneUtils.dip2px(246)).into(iv);
    }

    public static void LoadHomePage(Context mContext, String url, PanoramaImageView iv) {
        Glide.with(mContext).load(url).into(iv);
    }

    /**
     * Uses a square target a quarter of the screen wide, e.g. 270 px on a 1080 px screen, and
     * falls back to default_head on error.
     */
    public static void LoadHomePage(Context mContext, String url, ImageView iv) {
        Glide.with(mContext).load(url)
                .override(OneUtils.getScreenWidth() / 4, OneUtils.getScreenWidth() / 4)
                .error(R.mipmap.default_head)
                .priority(Priority.HIGH).into(iv);
    }

    public static void LoadBig(Context mContext, String url, ImageView iv) {
        Glide.with(mContext).load(url)
                .priority(Priority.HIGH)
                .error(R.mipmap.default_head)
                .into(iv);
    }

    /**
     * A null or empty URL skips Glide and sets default_head directly. Otherwise it loads a 60 dp
     * square with the same fallback.
     */
    public static void LoadCircle(Context mContext, String url, ImageView iv) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(mContext).load(url).override(OneUtils.dip2px(60), OneUtils.dip2px(60))
                    .error(R.mipmap.default_head).priority(Priority.HIGH).into(iv);
        } else {
            iv.setImageResource(R.mipmap.default_head);
        }
    }

    /**
     * Differs from LoadCircle in size, using 74 dp, and sets no error image. The empty case loads
     * default_head through Glide rather than setting it directly.
     */
    public static void loadCircle(Context mContext, String uri, ImageView iv) {

        if (!TextUtils.isEmpty(uri)) {
            Glide.with(mContext).load(uri).override(OneUtils.dip2px(74), OneUtils.dip2px(74)).into(iv);
        } else {
            Glide.with(mContext).load(Integer.valueOf(R.mipmap.default_head)).into(iv);
        }
    }

    /**
     * width and height are in dp and are converted to pixels before the resize.
     */
    public static void loadLocalPhoto(final Context context, String uri, ImageView iv, int width, int height) {
        Glide.with(context).load(uri).error(R.mipmap.default_head)
                .override(OneUtils.dip2px(width),
                        OneUtils.dip2px(height))
                .into(iv);
    }
}
