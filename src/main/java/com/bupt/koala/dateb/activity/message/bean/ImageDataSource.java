package com.bupt.koala.dateb.activity.message.bean;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import com.bupt.koala.dateb.R;
import com.lzy.imagepicker.bean.ImageFolder;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the JPEG and PNG images of the device's media store, newest first, and hands them to the
 * listener grouped by folder. The first folder always holds every image found (it is empty when the
 * device has none or the store cannot be read), the others follow in order of their newest image.
 * With a path only the images under that path are listed. The query runs at construction, and the
 * listener is called before the constructor returns.
 */
public class ImageDataSource {

    private static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED};

    public interface OnImagesLoadedListener {
        void onImagesLoaded(List<ImageFolder> imageFolders);
    }

    public ImageDataSource(Activity activity, String path, OnImagesLoadedListener loadedListener) {
        String selection = IMAGE_PROJECTION[5] + "=? OR " + IMAGE_PROJECTION[5] + "=?";
        String[] selectionArgs = {"image/jpeg", "image/png"};
        if (path != null) {
            selection = "(" + selection + ") AND " + IMAGE_PROJECTION[1] + " LIKE ?";
            selectionArgs = new String[]{"image/jpeg", "image/png", path + "%"};
        }
        ArrayList<ImageFolder> imageFolders = new ArrayList<>();
        ArrayList<ImageItem> allImages = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION, selection, selectionArgs, IMAGE_PROJECTION[6] + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                ImageItem imageItem = new ImageItem();
                imageItem.name = cursor.getString(0);
                imageItem.path = cursor.getString(1);
                imageItem.size = cursor.getLong(2);
                imageItem.width = cursor.getInt(3);
                imageItem.height = cursor.getInt(4);
                imageItem.mimeType = cursor.getString(5);
                imageItem.addTime = cursor.getLong(6);
                if (imageItem.path == null) {
                    continue;
                }
                allImages.add(imageItem);
                addToFolder(imageFolders, imageItem);
            }
        } catch (SecurityException e) {
            // Without the storage permission only the empty first folder is handed back.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ImageFolder allImagesFolder = new ImageFolder();
        allImagesFolder.name = activity.getString(R.string.image_data_source_all_images);
        allImagesFolder.path = "/";
        allImagesFolder.cover = allImages.isEmpty() ? null : allImages.get(0);
        allImagesFolder.images = allImages;
        imageFolders.add(0, allImagesFolder);
        loadedListener.onImagesLoaded(imageFolders);
    }

    /**
     * Adds the image to the folder of its parent directory, creating that folder (with the image
     * as cover) the first time.
     */
    private void addToFolder(List<ImageFolder> imageFolders, ImageItem imageItem) {
        File parent = new File(imageItem.path).getParentFile();
        String folderPath = parent == null ? "/" : parent.getAbsolutePath();
        for (ImageFolder folder : imageFolders) {
            if (folderPath.equals(folder.path)) {
                folder.images.add(imageItem);
                return;
            }
        }
        ImageFolder folder = new ImageFolder();
        folder.name = parent == null ? folderPath : parent.getName();
        folder.path = folderPath;
        folder.cover = imageItem;
        folder.images = new ArrayList<>();
        folder.images.add(imageItem);
        imageFolders.add(folder);
    }
}
