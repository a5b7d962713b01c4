// Replacement for com.lzy.widget:imagepicker ImageGridActivity: a plain programmatic grid (no resources)
// of the image files in the device's Pictures and DCIM folders and the app's external files dir, newest
// first. A pick returns ArrayList<ImageItem> under ImagePicker.EXTRA_RESULT_ITEMS with
// ImagePicker.RESULT_CODE_ITEMS, following the shared ImagePicker settings (multi mode and its limit,
// camera tile, crop to the focus frame's shape at the output size).
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * One flat list with no folder switcher; the real activity groups images into ImageFolder entries
 * and lets the user pick a folder.
 */
public class ImageGridActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final int COLUMNS = 3;

    private ImagePicker mPicker;
    private final List<ImageItem> mImages = new ArrayList<>();
    private final ArrayList<ImageItem> mSelected = new ArrayList<>();
    private GridAdapter mAdapter;
    private TextView mDone;
    private int mCellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPicker = ImagePicker.getInstance();
        mCellSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        // Scans at once without asking for storage permission, which the real activity requests
        // before loading.
        loadImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.DKGRAY);
        TextView back = barText("Back");
        back.setOnClickListener(v -> finish());
        TextView title = barText("Pictures");
        mDone = barText("");
        mDone.setOnClickListener(this);
        mDone.setVisibility(mPicker.isMultiMode() ? View.VISIBLE : View.GONE);
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mDone);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        mAdapter = new GridAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(this);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateDone();
    }

    private TextView barText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /**
     * The real activity queries the MediaStore for all indexed images; this walk finds only files
     * under these three roots, at most five levels down, with an image extension.
     */
    private void loadImages() {
        File[] roots = {Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), getExternalFilesDir(null)};
        Set<String> seen = new HashSet<>();
        for (File root : roots) collect(root, 0, seen);
        Collections.sort(mImages, new Comparator<ImageItem>() {
            @Override
            public int compare(ImageItem a, ImageItem b) {
                return Long.compare(b.addTime, a.addTime);
            }
        });
    }

    private void collect(File dir, int depth, Set<String> seen) {
        File[] files = dir == null || depth > 5 ? null : dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, depth + 1, seen);
            } else if (mimeType(file.getName()) != null && seen.add(file.getAbsolutePath())) {
                mImages.add(toItem(file));
            }
        }
    }

    private static String mimeType(String name) {
        String lower = name.toLowerCase(Locale.US);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".webp")) return "image/webp";
        if (lower.endsWith(".gif")) return "image/gif";
        if (lower.endsWith(".bmp")) return "image/bmp";
        return null;
    }

    private static ImageItem toItem(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        ImageItem item = new ImageItem();
        item.name = file.getName();
        item.path = file.getAbsolutePath();
        item.size = file.length();
        item.width = bounds.outWidth;
        item.height = bounds.outHeight;
        item.mimeType = bounds.outMimeType != null ? bounds.outMimeType : mimeType(file.getName());
        item.addTime = file.lastModified();
        return item;
    }

    private boolean hasCameraTile() {
        return mPicker.isShowCamera();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (hasCameraTile() && position == 0) {
            mPicker.takePicture(this, ImagePicker.REQUEST_CODE_TAKE);
            return;
        }
        ImageItem item = mImages.get(hasCameraTile() ? position - 1 : position);
        // In multi mode a tap toggles selection here; the real activity opens a preview on tap and
        // selects through a check box.
        if (!mPicker.isMultiMode()) {
            returnItem(item);
        } else if (mSelected.remove(item)) {
            updateDone();
        } else if (mSelected.size() >= mPicker.getSelectLimit()) {
            Toast.makeText(this, "You can select up to " + mPicker.getSelectLimit() + " images", Toast.LENGTH_SHORT).show();
        } else {
            mSelected.add(item);
            updateDone();
        }
    }

    @Override
    public void onClick(View v) {
        if (!mSelected.isEmpty()) finishWith(mSelected);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file = mPicker.getTakeImageFile();
        if (requestCode == ImagePicker.REQUEST_CODE_TAKE && resultCode == RESULT_OK && file != null && file.exists()) {
            ImagePicker.galleryAddPic(this, file);
            returnItem(toItem(file));
        }
    }

    /** Single pick or camera shot: cropped first when the picker asks for it. */
    private void returnItem(ImageItem item) {
        if (mPicker.isCrop() && !mPicker.isMultiMode()) {
            try {
                item = crop(item);
            } catch (IOException e) {
                Toast.makeText(this, "Cannot crop this image", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        finishWith(items);
    }

    private void finishWith(ArrayList<ImageItem> items) {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    /** The centred region with the focus frame's shape, scaled to outPutX x outPutY, as a cache JPEG. */
    private ImageItem crop(ImageItem item) throws IOException {
        int outX = mPicker.getOutPutX(), outY = mPicker.getOutPutY();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (item.width / (opts.inSampleSize * 2) >= outX && item.height / (opts.inSampleSize * 2) >= outY) {
            opts.inSampleSize *= 2;
        }
        Bitmap source = BitmapFactory.decodeFile(item.path, opts);
        if (source == null) throw new IOException("cannot decode " + item.path);
        float ratio = mPicker.getFocusWidth() / (float) Math.max(1, mPicker.getFocusHeight());
        int w = source.getWidth(), h = source.getHeight();
        int cw = Math.min(w, Math.round(h * ratio));
        int ch = Math.min(h, Math.round(cw / ratio));
        Rect src = new Rect((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
        Bitmap out = Bitmap.createBitmap(outX, outY, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(source, src, new Rect(0, 0, outX, outY), new Paint(Paint.FILTER_BITMAP_FLAG));
        source.recycle();
        File dir = new File(getCacheDir(), "ImagePicker/cropTemp");
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream os = new FileOutputStream(file);
        try {
            out.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } finally {
            os.close();
            out.recycle();
        }
        return toItem(file);
    }

    private void updateDone() {
        mDone.setText("Done (" + mSelected.size() + "/" + mPicker.getSelectLimit() + ")");
        mAdapter.notifyDataSetChanged();
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size() + (hasCameraTile() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return hasCameraTile() && position == 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 0) {
                TextView camera = convertView != null ? (TextView) convertView : barText("Camera");
                camera.setBackgroundColor(Color.DKGRAY);
                camera.setLayoutParams(new AbsListView.LayoutParams(mCellSize, mCellSize));
                return camera;
            }
            ImageView image = convertView != null ? (ImageView) convertView : new ImageView(ImageGridActivity.this);
            image.setLayoutParams(new AbsListView.LayoutParams(mCellSize, mCellSize));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageItem item = mImages.get(hasCameraTile() ? position - 1 : position);
            boolean selected = mSelected.contains(item);
            image.setPadding(selected ? 8 : 0, selected ? 8 : 0, selected ? 8 : 0, selected ? 8 : 0);
            image.setBackgroundColor(selected ? Color.GREEN : Color.TRANSPARENT);
            if (mPicker.getImageLoader() != null) {
                mPicker.getImageLoader().displayImage(ImageGridActivity.this, item.path, image, mCellSize, mCellSize);
            } else {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = Math.max(1, Math.min(item.width, item.height) / Math.max(1, mCellSize));
                image.setImageBitmap(BitmapFactory.decodeFile(item.path, opts));
            }
            return image;
        }
    }
}
