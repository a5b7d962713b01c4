/*
 * Callback that receives a boolean result code and a file.
 */
package com.bupt.koala.dateb.activity.video;

import java.io.File;

public interface changeVideoBgListener {
    void onChangeVideoBgListener(boolean code, File file);
}
