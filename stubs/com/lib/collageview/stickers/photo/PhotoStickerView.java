// A small stand-in for the collage view library's PhotoStickerView (com.lib.collageview), written from its callers.
package com.lib.collageview.stickers.photo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lib.collageview.CollageView;
import com.lib.collageview.stickers.StickerView;

/**
 * An image sticker, 300 units wide.
 */
public class PhotoStickerView extends StickerView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;

    public PhotoStickerView(CollageView collageView) {
        super(collageView);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        collageView.invalidate();
    }

    @Override
    protected float getContentWidth() {
        return 300;
    }

    @Override
    protected float getContentHeight() {
        return bitmap == null ? 300 : 300f * bitmap.getHeight() / bitmap.getWidth();
    }

    @Override
    protected void drawContent(Canvas canvas, int alpha) {
        if (bitmap == null) {
            return;
        }
        paint.setAlpha(alpha);
        float w = getContentWidth() / 2;
        float h = getContentHeight() / 2;
        canvas.drawBitmap(bitmap, null, new RectF(-w, -h, w, h), paint);
    }
}
