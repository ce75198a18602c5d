/*
 * Builds one 3x3 colour transform on the CPU from two fixed conversion tables and a rotation, then
 * applies it as a colour matrix with no offsets, leaving alpha as it is.
 */
package dallavan.com.lib_filter.filter.gpu.adjust;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import dallavan.com.lib_filter.filter.gpu.base.BaseFilter;

/**
 * Rotates the hue by the given degrees (0 = unchanged): RGB to YIQ, a rotation of the I/Q plane,
 * and back. Luma stays as it is.
 */
public class HueFilter extends BaseFilter {

    private static final float[][] RGB_TO_YIQ = {
            {0.299f, 0.587f, 0.114f},
            {0.595716f, -0.274453f, -0.321263f},
            {0.211456f, -0.522591f, 0.311135f}};
    private static final float[][] YIQ_TO_RGB = {
            {1f, 0.9563f, 0.6210f},
            {1f, -0.2721f, -0.6474f},
            {1f, -1.1070f, 1.7046f}};

    private float hue;

    public HueFilter(float hue) {
        this.hue = hue;
    }

    public void setHue(float hue) {
        this.hue = hue;
    }

    @Override
    protected Bitmap process(Bitmap src) {
        double angle = Math.toRadians(hue);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        // The first row and column are identity, so Y is untouched while the (I, Q) pair turns by
        // the angle.
        float[][] rotate = {{1, 0, 0}, {0, cos, -sin}, {0, sin, cos}};
        // The matrix applied first is the rightmost one: RGB to YIQ, then the rotation, then back
        // to RGB. At 0 degrees the rotation is identity, and m comes out only near identity
        // because the tables are rounded.
        float[][] m = multiply(YIQ_TO_RGB, multiply(rotate, RGB_TO_YIQ));
        return applyColorMatrix(src, new ColorMatrix(new float[]{
                m[0][0], m[0][1], m[0][2], 0, 0,
                m[1][0], m[1][1], m[1][2], 0, 0,
                m[2][0], m[2][1], m[2][2], 0, 0,
                0, 0, 0, 1, 0}));
    }

    /**
     * A row-by-column product: out[i][j] is the sum over k of a[i][k] * b[k][j].
     */
    private static float[][] multiply(float[][] a, float[][] b) {
        float[][] out = new float[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                out[i][j] = a[i][0] * b[0][j] + a[i][1] * b[1][j] + a[i][2] * b[2][j];
            }
        }
        return out;
    }
}
