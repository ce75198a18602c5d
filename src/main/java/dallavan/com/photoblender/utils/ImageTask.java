package dallavan.com.photoblender.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Image work done off the main thread; the result reaches the listener on the main thread.
 */
public abstract class ImageTask extends AsyncTask<Bitmap, Void, Bitmap> {
    protected final Context context;
    protected OptionValueListener listener;

    public ImageTask(Context context) {
        this.context = context;
    }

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
        void onImageLoaded(int requestId, Bitmap bitmap, boolean isDefault);
    }
}
