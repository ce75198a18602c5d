// A small stand-in for the collage view library's BitmapUtils (com.lib.collageview), written from its callers.
package com.lib.collageview.utils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lib.collageview.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class BitmapUtils {
    private static final Set<Bitmap> DEFAULT_BITMAPS = Collections.newSetFromMap(new WeakHashMap<Bitmap, Boolean>());

    /**
     * Decodes an image from the app's assets; null when it cannot be read.
     */
    public static Bitmap loadAssetBitmap(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            LogUtils.log("BitmapUtils", "cannot read asset " + assetPath + ": " + e);
            return null;
        }
    }

    /**
     * A grey placeholder of the same size as like, standing for a photo that was taken out of its
     * slot.
     */
    public static Bitmap createDefaultBitmap(Bitmap like) {
        int width = like != null ? like.getWidth() : 1;
        int height = like != null ? like.getHeight() : 1;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFD6D6D6);
        DEFAULT_BITMAPS.add(bitmap);
        return bitmap;
    }

    public static boolean isDefaultBitmap(Bitmap bitmap) {
        return DEFAULT_BITMAPS.contains(bitmap);
    }
}
