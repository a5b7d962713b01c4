package com.bupt.koala.dateb.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.enviroment.ApplicationContextHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Glide loads bound to one context (an empty URL shows the default head), and JPEG compression of
 * picked photos before upload. Loads use dontAnimate() because round image views cannot show
 * Glide's cross-fade.
 */
public class ImageUtils {

    private static final int MAX_SIDE = 1280;
    private static final long MAX_BYTES = 300 * 1000;

    private final Context mContext;

    public ImageUtils(Context context) {
        mContext = context;
    }

    public void load(String url, ImageView iv) {
        load(url, iv, R.mipmap.default_head);
    }

    /**
     * placeholderRes shows while loading and on failure.
     */
    public void load(String url, ImageView iv, int placeholderRes) {
        if (TextUtils.isEmpty(url)) {
            iv.setImageResource(placeholderRes);
            return;
        }
        Glide.with(mContext).load(url).placeholder(placeholderRes).error(placeholderRes).dontAnimate().into(iv);
    }

    public void loadCircle(String url, ImageView iv) {
        loadSquare(url, iv, 60);
    }

    public void loadDialogCirlcle(String url, ImageView iv) {
        loadSquare(url, iv, 74);
    }

    private void loadSquare(String url, ImageView iv, int sizeDp) {
        if (TextUtils.isEmpty(url)) {
            iv.setImageResource(R.mipmap.default_head);
            return;
        }
        Glide.with(mContext).load(url).override(OneUtils.dip2px(sizeDp), OneUtils.dip2px(sizeDp))
                .error(R.mipmap.default_head).priority(Priority.HIGH).dontAnimate().into(iv);
    }

    /**
     * A chat picture, local path or URL, at most 200dp on its long side.
     */
    public void loadChat(String url, ImageView iv) {
        Glide.with(mContext).load(url).fitCenter().override(OneUtils.dip2px(200), OneUtils.dip2px(200))
                .error(R.mipmap.default_head).dontAnimate().into(iv);
    }

    /**
     * Writes a JPEG copy of the image, at most 1280 px on its long side and 300 kB where the
     * quality allows, into the cache folder and returns its path; the original path when the image
     * cannot be read or written.
     */
    public static String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File out = new File(ApplicationContextHelper.getInstance().getContext().getCacheDir(),
                "compress_" + System.currentTimeMillis() + ".jpg");
        try {
            for (int quality = 90; quality >= 30; quality -= 20) {
                FileOutputStream stream = new FileOutputStream(out);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                } finally {
                    stream.close();
                }
                if (out.length() <= MAX_BYTES) {
                    break;
                }
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            bitmap.recycle();
        }
    }
}
