/*
 * Configures the image picker returned by ImagePicker.getInstance() for three uses: a square head
 * photo, a 3:4 profile photo, and a multi-select of up to four photos. Each method only sets
 * options, so call the matching one right before opening the picker. Options a method does not
 * set, such as crop and style in the multi-select case, keep whatever was last set on that object.
 */
package com.bupt.koala.dateb.Utils.utils;

import com.bupt.koala.dateb.Utils.GlideImageLoader;
import com.bupt.koala.dateb.Utils.OneUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePickerUtils {

    public static void setHeadImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader()); //设置图片加载器
        imagePicker.setMultiMode(false);
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setSelectLimit(1);  //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setCrop(true);        //允许裁剪
        imagePicker.setFocusWidth(OneUtils.getScreenWidth());   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(OneUtils.getScreenWidth());  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1920);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1920);//保存文件的高度。单位像素
    }

    public static void setEditInfoPhotoImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());//设置图片加载器
        imagePicker.setMultiMode(false);
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setSelectLimit(1);  //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setCrop(true);        //允许裁剪
        imagePicker.setFocusWidth(OneUtils.getScreenWidth());  //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        // The height is width/3 + width, that is 4/3 of the width; on a 1080-pixel-wide screen
        // that is 360 + 1080 = 1440, giving a 3:4 frame.
        imagePicker.setFocusHeight(OneUtils.getScreenWidth() / 3 + OneUtils.getScreenWidth());  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1920);//保存文件的宽度。单位像素
        // Integer arithmetic gives 1920 / 3 = 640, times 4 = 2560, so the file is 1920 by 2560,
        // the same 3:4 ratio as the frame.
        imagePicker.setOutPutY(1920 / 3 * 4);//保存文件的高度。单位像素
    }

    public static void setNewSayHiPhotoImagePicker(){
        ImagePicker imagePicker = ImagePicker.getInstance();//开启多选模式
        imagePicker.setMultiMode(true);
        imagePicker.setImageLoader(new GlideImageLoader());//设置图片加载器
        imagePicker.setShowCamera(false);  //不显示拍照按钮
        imagePicker.setSelectLimit(4);//最大图片张数
        imagePicker.setOutPutX(640);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(640);//保存文件的高度。单位像素
    }
}
