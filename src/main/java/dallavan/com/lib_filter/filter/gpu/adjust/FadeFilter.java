package dallavan.com.lib_filter.filter.gpu.adjust;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import dallavan.com.lib_filter.filter.gpu.base.BaseFilter;

/**
 * Fades each channel towards mid grey: c * (1 - fade) + fade * 0.5, which lifts the blacks.
 * 0 = unchanged. The second constructor argument is the filter's intensity.
 */
public class FadeFilter extends BaseFilter {

    private float fade;

    public FadeFilter(float fade, float intensity) {
        this.fade = fade;
        setIntensity(intensity);
    }

    public void setFade(float fade) {
        this.fade = fade;
    }

    @Override
    protected Bitmap process(Bitmap src) {
        float k = 1f - fade;
        float add = fade * 0.5f * 255f;
        return applyColorMatrix(src, new ColorMatrix(new float[]{
                k, 0, 0, 0, add,
                0, k, 0, 0, add,
                0, 0, k, 0, add,
                0, 0, 0, 1, 0}));
    }
}
