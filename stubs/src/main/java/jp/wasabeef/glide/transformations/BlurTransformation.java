// Replacement for jp.wasabeef:glide-transformations BlurTransformation (Glide 3.7), constructor as the
// app calls it: a box blur (three passes, close to a Gaussian) on a copy scaled down by SAMPLING.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {
    /**
     * The shrink factor is fixed at 4, while the library's two-argument constructor uses a default
     * down-sampling of 1, so the blur here comes out on a bitmap a quarter as wide and a quarter
     * as high.
     */
    private static final int SAMPLING = 4;
    private final int mRadius;

    public BlurTransformation(Context context, int radius) {
        super(context);
        mRadius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int w = Math.max(1, source.getWidth() / SAMPLING);
        int h = Math.max(1, source.getHeight() / SAMPLING);
        Bitmap bitmap = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (bitmap == null) bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / SAMPLING, 1f / SAMPLING);
        canvas.drawBitmap(source, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, 1, w);   // rows
            boxBlur(tmp, pixels, h, w, w, 1);   // columns
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Sliding-window mean over `len` samples along lines; `step` walks a line, `lineStep` the lines. */
    private void boxBlur(int[] in, int[] out, int len, int lines, int step, int lineStep) {
        int r = Math.min(mRadius, len - 1);
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int c = in[base + clamp(i, len) * step];
                a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                int add = in[base + clamp(i + r + 1, len) * step];
                int sub = in[base + clamp(i - r, len) * step];
                a += (add >>> 24) - (sub >>> 24);
                red += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + mRadius + ", sampling=" + SAMPLING + ")";
    }
}
