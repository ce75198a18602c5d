package dallavan.com.lib_filter.filter.gpu.adjust;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import dallavan.com.lib_filter.filter.gpu.base.BaseFilter;

/**
 * Tints along the green-magenta axis: tone -1..1, where a positive tone lowers green and raises
 * red and blue (magenta), a negative one the reverse. 0 = unchanged.
 */
public class ToneFilter extends BaseFilter {

    private float tone;

    public ToneFilter(float tone) {
        this.tone = tone;
    }

    public void setTone(float tone) {
        this.tone = tone;
    }

    @Override
    protected Bitmap process(Bitmap src) {
        float rb = 1f + 0.1f * tone;
        float g = 1f - 0.2f * tone;
        return applyColorMatrix(src, new ColorMatrix(new float[]{
                rb, 0, 0, 0, 0,
                0, g, 0, 0, 0,
                0, 0, rb, 0, 0,
                0, 0, 0, 1, 0}));
    }
}
