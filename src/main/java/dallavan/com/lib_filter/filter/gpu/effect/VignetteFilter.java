/*
 * Copies the pixels into an array and scales each pixel's R, G and B by a factor that depends on
 * its distance from the centre. x and y are normalised separately, so on a non-square image the
 * darkened area follows an ellipse.
 */
package dallavan.com.lib_filter.filter.gpu.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

import dallavan.com.lib_filter.filter.gpu.base.BaseFilter;

/**
 * Darkens the edges: c * (1 - vignette * smoothstep(START, END, d)), where d is the distance from
 * the centre (0 at the centre, about 0.71 in the corners). 0 = unchanged.
 */
public class VignetteFilter extends BaseFilter {

    /**
     * Distances below START are left unchanged and distances from END onward get the full
     * vignette; the corners, at about 0.71, stay short of END.
     */
    private static final float START = 0.3f;
    private static final float END = 0.75f;

    private float vignette;

    public void setVignette(float vignette) {
        this.vignette = vignette;
    }

    @Override
    protected Bitmap process(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            // The pixel centre is mapped into -0.5..0.5, with 0 at the middle of the image.
            float dy = (y + 0.5f) / h - 0.5f;
            for (int x = 0; x < w; x++) {
                float dx = (x + 0.5f) / w - 0.5f;
                // t is clamped to 0..1 and then smoothed. At a corner, t is about 0.905 and
                // smoothstep about 0.975, so a vignette of 0.7 gives k of about 0.32.
                float t = Math.min(1f, Math.max(0f, ((float) Math.sqrt(dx * dx + dy * dy) - START) / (END - START)));
                float k = 1f - vignette * t * t * (3f - 2f * t);
                int c = pixels[y * w + x];
                pixels[y * w + x] = Color.argb(Color.alpha(c), clamp(Color.red(c) * k),
                        clamp(Color.green(c) * k), clamp(Color.blue(c) * k));
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Rounds and bounds the scaled value to 0..255, because the factor k exceeds 1 when vignette
     * is negative.
     */
    private static int clamp(float value) {
        return Math.min(255, Math.max(0, Math.round(value)));
    }
}
