package dallavan.com.lib_filter.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import dallavan.com.lib_filter.filter.callback.OnBitmapResultListener;
import dallavan.com.lib_filter.filter.gpu.base.BaseFilter;
import dallavan.com.lib_filter.filter.gpu.blend.BlendFilter;

public class FilterUtils {

    /**
     * A filter that blends overlay onto the photo by blendType, at full intensity until
     * setIntensity says otherwise.
     */
    public static BaseFilter createBlendFilter(Context context, BlendType blendType, Bitmap overlay) {
        return new BlendFilter(blendType, overlay);
    }

    /**
     * Renders filter over src at full size on a worker thread and hands the result, a new bitmap,
     * to listener on the main thread.
     */
    public static void applyFilter(final Bitmap src, final BaseFilter filter, final OnBitmapResultListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap result = filter.apply(src);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBitmapResult(result);
                    }
                });
            }
        }).start();
    }
}
