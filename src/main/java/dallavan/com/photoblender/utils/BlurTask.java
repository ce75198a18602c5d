package dallavan.com.photoblender.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a copy of the bitmap with repeated box blurs (close to a Gaussian blur) and hands the
 * result to OptionValueListener.setBgGalleryBitmap. The input bitmap is left unchanged.
 */
public class BlurTask extends ImageTask {
    private int radius;
    private int passes = 1;

    public BlurTask(Context context) {
    }

    /**
     * Blur radius in pixels; 0 gives an unblurred copy.
     */
    public BlurTask setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    /**
     * Same as setRadius: the strength is the blur radius.
     */
    public BlurTask setStrength(int strength) {
        return setRadius(strength);
    }

    public BlurTask setPasses(int passes) {
        this.passes = passes;
        return this;
    }

    @Override
    protected Bitmap doInBackground(Bitmap... bitmaps) {
        return blur(bitmaps[0], radius, passes);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (listener != null) {
            listener.setBgGalleryBitmap(result);
        }
    }

    private static Bitmap blur(Bitmap source, int radius, int passes) {
        Bitmap output = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return output;
        }
        int width = output.getWidth();
        int height = output.getHeight();
        int[] pixels = new int[width * height];
        int[] transposed = new int[width * height];
        output.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < passes; pass++) {
            // Each call blurs the rows and writes them as columns, so two calls blur both ways.
            blurRowsTransposed(pixels, transposed, width, height, radius);
            blurRowsTransposed(transposed, pixels, height, width, radius);
        }
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }

    private static void blurRowsTransposed(int[] in, int[] out, int width, int height, int radius) {
        int size = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int sumA = 0, sumR = 0, sumG = 0, sumB = 0;
            for (int i = -radius; i <= radius; i++) {
                int c = in[row + Math.min(Math.max(i, 0), width - 1)];
                sumA += c >>> 24;
                sumR += (c >> 16) & 0xff;
                sumG += (c >> 8) & 0xff;
                sumB += c & 0xff;
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = ((sumA / size) << 24) | ((sumR / size) << 16)
                        | ((sumG / size) << 8) | (sumB / size);
                int added = in[row + Math.min(x + radius + 1, width - 1)];
                int removed = in[row + Math.max(x - radius, 0)];
                sumA += (added >>> 24) - (removed >>> 24);
                sumR += ((added >> 16) & 0xff) - ((removed >> 16) & 0xff);
                sumG += ((added >> 8) & 0xff) - ((removed >> 8) & 0xff);
                sumB += (added & 0xff) - (removed & 0xff);
            }
        }
    }
}
