// Replacement for com.lzy.widget:imagepicker ImageFolder: a folder of images (name, path, cover, images).
package com.lzy.imagepicker.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public String path;
    public ImageItem cover;
    public ArrayList<ImageItem> images;
}
