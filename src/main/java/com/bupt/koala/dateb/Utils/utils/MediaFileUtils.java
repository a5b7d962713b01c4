/*
 * Manages media files under a media_file_cache folder inside the app cache directory. It builds a
 * video file path there, creating the folder on demand, and deletes files by path. initVideoFile
 * only builds a path and creates no file, so the caller must write to it.
 */
package com.bupt.koala.dateb.Utils.utils;

import android.text.TextUtils;

import com.bupt.koala.dateb.Utils.enviroment.ApplicationContextHelper;

import java.io.File;

/**
 * 视频文件的管理类
 */
public class MediaFileUtils {

    /**
     * 视频文件夹名
     */
    private static final String MEDIA_FILE = "media_file_cache";

    private static final String COVER_IMAGE_PREFIX = "cover_image_";

    private static final String IMAGE_PREFIX = "/image_";

    private static final String IMAGE_POSTFIX = ".jpg";

    private static final String VIDEO_PREFIX = "/video_";

    private static final String VIDEO_POSTFIX = ".mp4";

    /**
     * 视频文件大小
     */
    private static final long MAX_VIDEO_CACHE = 50 * 1024 * 1024;

    /**
     * 生成本地保存的video文件
     *
     * @return
     */
    public static String initVideoFile(String fileName) {
        String filePath = null;
        // TextUtils.isEmpty treats a null from checkMediaFile as empty, so a failed mkdirs makes
        // this method return null.
        if (!TextUtils.isEmpty(checkMediaFile())) {
            // Without a name, the file is video_ plus the current millis plus .mp4, and the
            // leading slash of VIDEO_PREFIX still resolves inside the folder. A given name is used
            // as is, extension included.
            File bFile = new File(checkMediaFile(), TextUtils.isEmpty(fileName) ? VIDEO_PREFIX + System.currentTimeMillis() + VIDEO_POSTFIX : fileName);
            filePath = bFile.getAbsolutePath();
        }
        return filePath;
    }

    /**
     * 检查存储的目录是否存在
     *
     * @return
     */
    private static String checkMediaFile() {
        File media = new File(ApplicationContextHelper.getInstance().getContext().getCacheDir(), MEDIA_FILE);
        if (!media.exists()) {
            if (!media.mkdirs()) {
                return null;
            }
        }
        return media.getAbsolutePath();
    }

    /**
     * 删除媒体文件
     *
     * @param filePath
     * @return
     */
    public static boolean deleteMediaFile(String filePath) {
        boolean result = false;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                // Returns true only when a file existed and the delete succeeded; an empty path, a
                // missing file or a failed delete all give false.
                boolean delete = file.delete();
                if (delete) {
                    result = true;
                }
            }
        }
        return result;
    }
}
