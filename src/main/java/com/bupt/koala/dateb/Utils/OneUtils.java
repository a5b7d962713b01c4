package com.bupt.koala.dateb.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.icu.text.Transliterator;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import com.bupt.koala.dateb.Utils.enviroment.ApplicationContextHelper;

import java.io.ByteArrayOutputStream;

/**
 * Screen size, unit conversion, activity state, pinyin and video-frame helpers.
 */
public class OneUtils {

    private static Transliterator toPinyin;

    public static int getScreenWidth() {
        return ApplicationContextHelper.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(int dp) {
        float density = ApplicationContextHelper.getInstance().getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * True when the context is, or wraps, an Activity that is neither finishing nor destroyed, so a
     * dialog may be shown on it.
     */
    public static boolean isActivityRunning(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Chinese characters become toneless pinyin ("张三" gives "zhangsan"); other text keeps its
     * letters. Null gives "".
     */
    public static String getPinYin(String text) {
        if (text == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT < 29) {
            return text;
        }
        synchronized (OneUtils.class) {
            if (toPinyin == null) {
                toPinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return toPinyin.transliterate(text).replace(" ", "");
        }
    }

    /**
     * First frame of a local video file, or null when it cannot be read.
     */
    public static Bitmap getVideoThumb2(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * JPEG bytes of the bitmap, small enough to pass in an Intent; null for null.
     */
    public static byte[] bitmapTransformByteArray(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
