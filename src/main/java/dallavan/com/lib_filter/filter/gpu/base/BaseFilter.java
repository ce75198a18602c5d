package dallavan.com.lib_filter.filter.gpu.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * A filter computed on the CPU: a bitmap in, a new bitmap out. The intensity mixes the
 * unfiltered input (0) with the full filter result (1).
 */
public abstract class BaseFilter {

    private float intensity = 1.0f;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    /**
     * Returns the full-strength result for src as a new bitmap; src is left as it is.
     */
    protected abstract Bitmap process(Bitmap src);

    /**
     * Runs the filter and mixes its result with src by the intensity. Always a new bitmap.
     */
    public Bitmap apply(Bitmap src) {
        Bitmap result = process(src);
        if (intensity >= 1.0f) {
            return result;
        }
        Bitmap mixed = src.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(Math.round(Math.max(0f, intensity) * 255));
        new Canvas(mixed).drawBitmap(result, 0, 0, paint);
        result.recycle();
        return mixed;
    }

    /**
     * Draws src through a colour matrix into a new bitmap.
     */
    protected static Bitmap applyColorMatrix(Bitmap src, ColorMatrix matrix) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }
}
