package dallavan.com.lib_filter.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import dallavan.com.lib_filter.filter.gpu.base.BaseFilter;

/**
 * Preview of a filter over an image. The image is kept at preview size (at most PREVIEW_SIZE on
 * its longer side) and the filter is run on the CPU at each setImage, setFilter and requestRender.
 */
public class GPUImageView extends ImageView {

    private static final int PREVIEW_SIZE = 800;

    private Bitmap image;
    private BaseFilter filter;
    private Bitmap rendered;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        float scale = Math.min(1f, (float) PREVIEW_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        image = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        requestRender();
    }

    public void setFilter(BaseFilter filter) {
        this.filter = filter;
        requestRender();
    }

    /**
     * The filter last set, the same instance, so callers may change it and call requestRender.
     */
    public BaseFilter getFilter() {
        return filter;
    }

    public void requestRender() {
        if (image == null) {
            return;
        }
        Bitmap old = rendered;
        rendered = filter == null ? image : filter.apply(image);
        setImageBitmap(rendered);
        if (old != null && old != image && old != rendered) {
            old.recycle();
        }
    }
}
