/*
 * Reads the photo and the overlay, scaled to the same size, into int arrays, combines them pixel
 * by pixel with BlendType.blend on each of R, G and B, and builds a new bitmap from the array.
 */
package dallavan.com.lib_filter.filter.gpu.blend;

import android.graphics.Bitmap;
import android.graphics.Color;

import dallavan.com.lib_filter.filter.gpu.BlendType;
import dallavan.com.lib_filter.filter.gpu.base.BaseFilter;

/**
 * Two-input blend: the overlay, scaled to the photo's size, is combined with the photo by the
 * blend type's rule. The photo's alpha is kept.
 */
public class BlendFilter extends BaseFilter {

    private final BlendType blendType;
    private final Bitmap overlay;

    public BlendFilter(BlendType blendType, Bitmap overlay) {
        this.blendType = blendType;
        this.overlay = overlay;
    }

    @Override
    protected Bitmap process(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        // The overlay is stretched to exactly w by h, so its aspect ratio is not kept.
        Bitmap top = Bitmap.createScaledBitmap(overlay, w, h, true);
        int[] base = new int[w * h];
        int[] over = new int[w * h];
        src.getPixels(base, 0, w, 0, 0, w, h);
        top.getPixels(over, 0, w, 0, 0, w, h);
        // createScaledBitmap can hand back the same object when the size already matches, so only
        // a separate scaled copy is recycled; the overlay itself is reused on every render.
        if (top != overlay) {
            top.recycle();
        }
        for (int i = 0; i < base.length; i++) {
            int a = base[i];
            int b = over[i];
            // The overlay's alpha is ignored. For example, screen with base 100 and top 100 gives
            // 255 - 155 * 155 / 255 = 255 - 94 = 161 in integer maths.
            base[i] = Color.argb(Color.alpha(a), blendType.blend(Color.red(a), Color.red(b)),
                    blendType.blend(Color.green(a), Color.green(b)), blendType.blend(Color.blue(a), Color.blue(b)));
        }
        return Bitmap.createBitmap(base, w, h, Bitmap.Config.ARGB_8888);
    }
}
