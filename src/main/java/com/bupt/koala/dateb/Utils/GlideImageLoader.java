/*
 * Adapts the image picker's ImageLoader to Glide: each local path is loaded as a file Uri with
 * full disk caching, and the default head image is shown on error.
 */
package com.bupt.koala.dateb.Utils;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.enviroment.ApplicationContextHelper;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * Shows the picker's local image files through Glide.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        DrawableRequestBuilder<Uri> request = Glide.with(activity).load(Uri.fromFile(new File(path)))
                .error(R.mipmap.default_head).diskCacheStrategy(DiskCacheStrategy.ALL);
        // A width or height of zero or less skips override, leaving Glide to size the image from
        // the view.
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Uses the application context, so it does not need a live activity.
        Glide.get(ApplicationContextHelper.getInstance().getContext()).clearMemory();
    }
}
