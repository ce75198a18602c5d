/*
 * Builds a colour matrix that keeps each channel's scale at 1 and adds a shared offset, then draws
 * the source through it with BaseFilter.applyColorMatrix.
 */
package dallavan.com.lib_filter.filter.gpu.adjust;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import dallavan.com.lib_filter.filter.gpu.base.BaseFilter;

/**
 * Adds brightness (-1..1, 0 = unchanged) to each of R, G and B.
 */
public class BrightnessFilter extends BaseFilter {

    private float brightness;

    public BrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    protected Bitmap process(Bitmap src) {
        // The offset is in 0..255 channel units: the Bright preset's 0.12 adds about 30.6 to R, G
        // and B.
        float add = brightness * 255f;
        return applyColorMatrix(src, new ColorMatrix(new float[]{
                1, 0, 0, 0, add,
                0, 1, 0, 0, add,
                0, 0, 1, 0, add,
                0, 0, 0, 1, 0}));
    }
}
