package dallavan.com.photoblender.data;

import android.graphics.Bitmap;

/**
 * Bitmaps handed between a photo tool and its host, which reads the slot named by the result's
 * "fun_fragment" tag.
 */
public class BitmapHolder {
    /**
     * Input of the edit (crop) screen.
     */
    public static Bitmap sourceBitmap;
    /**
     * Result of the edit screen ("EDIT").
     */
    public static Bitmap editedBitmap;
    /**
     * Input of the flare screen.
     */
    public static Bitmap source;
    /**
     * Result of the flare screen ("FLARE").
     */
    public static Bitmap result;
    /**
     * Result of the splash screen ("SPLASH").
     */
    public static Bitmap resultBitmap;
}
