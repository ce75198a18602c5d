package dallavan.com.photoblender.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Image work done off the main thread; the result reaches the listener on the main thread.
 */
public abstract class ImageTask extends AsyncTask<Bitmap, Void, Bitmap> {
    protected OptionValueListener listener;

    public ImageTask setListener(OptionValueListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OptionValueListener {
        /**
         * A processed background bitmap is ready.
         */
        void setBgGalleryBitmap(Bitmap bitmap);

        /**
         * An image was loaded; isDefault marks a stand-in rather than the requested image.
         */
        default void onImageLoaded(int requestId, Bitmap bitmap, boolean isDefault) {
        }
    }
}
