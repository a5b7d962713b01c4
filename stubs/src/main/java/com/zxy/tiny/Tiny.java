// Replacement for com.zxy.android:tiny with the call chain the app uses
// (getInstance().init(app); source(String[]).batchAsFile().withOptions(options).batchCompress(callback)):
// compresses each image to a real JPEG file in the app's cache dir, off the main thread.
package com.zxy.tiny;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Tiny {
    /** Longest side of a compressed image when sampling is kept (the library's base line). */
    private static final int BASE_LINE = 1280;
    /**
     * The JPEG quality is fixed in this stub; Tiny takes it from the quality field of
     * FileCompressOptions.
     */
    private static final int QUALITY = 76;
    private static final Tiny sInstance = new Tiny();
    private Application mApplication;

    public static Tiny getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        mApplication = application;
    }

    public BatchFileCompressor source(String[] paths) {
        return new BatchFileCompressor(paths);
    }

    public static class FileCompressOptions {
        public boolean isKeepSampling = false;
    }

    public class BatchFileCompressor {
        private final String[] mPaths;
        private FileCompressOptions mOptions = new FileCompressOptions();

        BatchFileCompressor(String[] paths) {
            mPaths = paths;
        }

        public BatchFileCompressor batchAsFile() {
            return this;
        }

        public BatchFileCompressor withOptions(FileCompressOptions options) {
            mOptions = options;
            return this;
        }

        public void batchCompress(final FileBatchCallback callback) {
            if (mApplication == null) throw new IllegalStateException("Tiny.init(Application) was not called");
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String[] out = null;
                    boolean ok;
                    try {
                        File dir = new File(mApplication.getCacheDir(), "tiny");
                        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
                        out = new String[mPaths.length];
                        for (int i = 0; i < mPaths.length; i++) {
                            out[i] = compress(mPaths[i], new File(dir, System.currentTimeMillis() + "_" + i + ".jpg"));
                        }
                        ok = true;
                    } catch (Exception e) {
                        ok = false;
                        out = null;
                    }
                    final boolean success = ok;
                    final String[] files = out;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.callback(success, files);
                        }
                    });
                }
            }).start();
        }

        private String compress(String path, File target) throws IOException {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("not an image: " + path);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            if (mOptions.isKeepSampling) {
                int longest = Math.max(bounds.outWidth, bounds.outHeight);
                while (longest / (opts.inSampleSize * 2) >= BASE_LINE) opts.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            if (bitmap == null) throw new IOException("cannot decode " + path);
            OutputStream os = new FileOutputStream(target);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
            } finally {
                os.close();
                bitmap.recycle();
            }
            return target.getAbsolutePath();
        }
    }
}
