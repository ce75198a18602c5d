/*
 * Uses one colour matrix with the same scale k on R, G and B and a shared offset; alpha passes
 * through unchanged.
 */
package dallavan.com.lib_filter.filter.gpu.adjust;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import dallavan.com.lib_filter.filter.gpu.base.BaseFilter;

/**
 * Stretches each channel around mid grey: (c - 0.5) * contrast + 0.5. 1 = unchanged.
 */
public class ContrastFilter extends BaseFilter {

    private float contrast;

    public ContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected Bitmap process(Bitmap src) {
        float k = contrast;
        // The offset keeps 127.5 fixed: with k 1.3, add is (0.5 - 0.65) * 255 = -38.25, so 127.5
        // stays 127.5, while 200 becomes 200 * 1.3 - 38.25 = 221.75.
        float add = (0.5f - 0.5f * k) * 255f;
        return applyColorMatrix(src, new ColorMatrix(new float[]{
                k, 0, 0, 0, add,
                0, k, 0, 0, add,
                0, 0, k, 0, add,
                0, 0, 0, 1, 0}));
    }
}
