// A small stand-in for the collage view library's PhotoView (com.lib.collageview), written from its callers.
package com.lib.collageview.photo.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.lib.collageview.utils.bitmap.BitmapUtils;

/**
 * One photo slot of the collage: its bitmap, how the bitmap is turned and moved inside the slot,
 * and the slot's border.
 */
public class PhotoView {
    private static final int EMPTY_COLOR = 0xFFD6D6D6;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private boolean changed;
    private int rotation;
    private boolean mirrored;
    private boolean flipped;
    private float offsetX;
    private float offsetY;

    public PhotoView() {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.TRANSPARENT);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * No photo, or the placeholder left by a deleted photo.
     */
    public boolean isEmpty() {
        return bitmap == null || BitmapUtils.isDefaultBitmap(bitmap);
    }

    public void setBorderColor(int color) {
        borderPaint.setShader(null);
        borderPaint.setColor(color);
    }

    public void setBorderPattern(Bitmap pattern) {
        borderPaint.setColor(Color.BLACK);
        borderPaint.setShader(new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    public Paint getBorderPaint() {
        return borderPaint;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean isChanged() {
        return changed;
    }

    /**
     * Empties the slot.
     */
    public void reset() {
        bitmap = null;
        changed = false;
        resetTransform();
    }

    public void resetTransform() {
        rotation = 0;
        mirrored = false;
        flipped = false;
        offsetX = 0;
        offsetY = 0;
    }

    public void rotate(int degrees) {
        rotation = (rotation + degrees + 360) % 360;
    }

    public void mirror() {
        mirrored = !mirrored;
    }

    public void flip() {
        flipped = !flipped;
    }

    /**
     * Moves the photo inside its slot by a fraction of the slot size.
     */
    public void move(float dx, float dy) {
        offsetX += dx;
        offsetY += dy;
    }

    /**
     * Draws the photo filling the slot (centre crop), clipped to it, then the border inside the
     * slot. An empty slot is drawn grey with a plus sign.
     */
    public void draw(Canvas canvas, Path slot, float borderWidth) {
        RectF bounds = new RectF();
        slot.computeBounds(bounds, true);
        canvas.save();
        canvas.clipPath(slot);
        if (isEmpty()) {
            canvas.drawColor(EMPTY_COLOR);
            Paint plus = new Paint(Paint.ANTI_ALIAS_FLAG);
            plus.setColor(Color.WHITE);
            plus.setStrokeWidth(Math.max(2, Math.min(bounds.width(), bounds.height()) / 30));
            float arm = Math.min(bounds.width(), bounds.height()) / 8;
            canvas.drawLine(bounds.centerX() - arm, bounds.centerY(), bounds.centerX() + arm, bounds.centerY(), plus);
            canvas.drawLine(bounds.centerX(), bounds.centerY() - arm, bounds.centerX(), bounds.centerY() + arm, plus);
        } else {
            boolean turned = rotation % 180 != 0;
            float bw = turned ? bitmap.getHeight() : bitmap.getWidth();
            float bh = turned ? bitmap.getWidth() : bitmap.getHeight();
            float scale = Math.max(bounds.width() / bw, bounds.height() / bh);
            Matrix matrix = new Matrix();
            matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
            matrix.postScale(mirrored ? -1 : 1, flipped ? -1 : 1);
            matrix.postRotate(rotation);
            matrix.postScale(scale, scale);
            matrix.postTranslate(bounds.centerX() + offsetX * bounds.width(), bounds.centerY() + offsetY * bounds.height());
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        }
        borderPaint.setStrokeWidth(borderWidth * 2);
        canvas.drawPath(slot, borderPaint);
        canvas.restore();
    }
}
