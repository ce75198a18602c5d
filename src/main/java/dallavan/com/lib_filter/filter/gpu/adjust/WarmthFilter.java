package dallavan.com.lib_filter.filter.gpu.adjust;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import dallavan.com.lib_filter.filter.gpu.base.BaseFilter;

/**
 * Colour temperature: warmth -1..1 scales red up and blue down (negative: the reverse).
 * 0 = unchanged. redScale and blueScale weight the change of each channel (1 = full).
 */
public class WarmthFilter extends BaseFilter {

    private float warmth;
    private final float redScale;
    private final float blueScale;

    public WarmthFilter(float warmth, float redScale, float blueScale) {
        this.warmth = warmth;
        this.redScale = redScale;
        this.blueScale = blueScale;
    }

    public void setWarmth(float warmth) {
        this.warmth = warmth;
    }

    @Override
    protected Bitmap process(Bitmap src) {
        float r = 1f + 0.2f * warmth * redScale;
        float b = 1f - 0.2f * warmth * blueScale;
        return applyColorMatrix(src, new ColorMatrix(new float[]{
                r, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, b, 0, 0,
                0, 0, 0, 1, 0}));
    }
}
