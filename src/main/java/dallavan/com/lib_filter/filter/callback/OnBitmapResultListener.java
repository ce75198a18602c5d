package dallavan.com.lib_filter.filter.callback;

import android.graphics.Bitmap;

/**
 * Receives the bitmap FilterUtils.applyFilter renders, on the main thread.
 */
public interface OnBitmapResultListener {
    void onBitmapResult(Bitmap bitmap);
}
