package dallavan.com.lib_filter.filter.gpu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * One overlay: a blend type and an overlay image, read from the assets on first use.
 */
public class BlendFilterItem extends FilterItem {

    private BlendType blendType = BlendType.BLEND_SCREEN;
    private String assetPath;
    private Bitmap bitmap;

    public BlendFilterItem() {
    }

    public BlendFilterItem(String assetPath, BlendType blendType) {
        this.assetPath = assetPath;
        this.blendType = blendType;
    }

    public void setBlendType(BlendType blendType) {
        this.blendType = blendType;
    }

    public BlendType getBlendType() {
        return blendType;
    }

    /**
     * The overlay image, or null when the item has no asset or it cannot be read.
     */
    public Bitmap getBitmap() {
        if (bitmap == null && assetPath != null && context != null) {
            try (InputStream in = context.getAssets().open(assetPath)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
