package dallavan.com.photoblender.custom.flares;

import android.content.Context;
import android.graphics.Bitmap;

import dallavan.com.photoblender.utils.BitmapUtils;

/**
 * One flare element: an image from the assets placed on the line from the light source through
 * the centre of the view.
 */
public class FlareItem {
    private final String assetPath;
    /**
     * Place on that line: 0 at the light source, 1 at the centre, 2 mirrored beyond it.
     */
    private final float position;
    /**
     * Size of the element as a share of the view's shorter side.
     */
    private final float size;
    private Bitmap bitmap;

    public FlareItem(String assetPath, float position, float size) {
        this.assetPath = assetPath;
        this.position = position;
        this.size = size;
    }

    public float getPosition() {
        return position;
    }

    public float getSize() {
        return size;
    }

    /**
     * Loads the image on first use.
     */
    public Bitmap getBitmap(Context context) {
        if (bitmap == null) {
            bitmap = BitmapUtils.loadAsset(context, assetPath);
        }
        return bitmap;
    }
}
