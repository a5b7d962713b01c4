/*
 * Returns the absolute path of an OpenGLMedia folder under external storage, creating the folder
 * first when it is absent.
 */
package com.elmetia.openglmedia.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    private static final String MEDIA_FILE = "media_file_cache";
    private static final String VIDEO_PREFIX = "/video_";
    private static final String VIDEO_POSTFIX = ".mp4";
    private static final String IMAGE_PREFIX = "/image_";
    private static final String IMAGE_POSTFIX = ".jpg";
    private static final String COVER_IMAGE_PREFIX = "cover_image_";
    /**
     * 50 * 1024 * 1024 is evaluated in int as 52,428,800 bytes and then widened to long.
     */
    private static final long MAX_VIDEO_CACHE = 50 * 1024 * 1024;

    /**
     * 获取保存的路径
     *
     * @return 保存的路径
     */
    public static String getFilePath() {
        File mediaFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/OpenGLMedia");
        if (!mediaFile.exists()) {
            // mkdirs also creates missing parent folders; the path is returned whether or not
            // creation succeeds.
            mediaFile.mkdirs();
        }
        return mediaFile.getAbsolutePath();
    }
}
