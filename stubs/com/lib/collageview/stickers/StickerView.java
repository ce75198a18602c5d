// A small stand-in for the collage view library's StickerView (com.lib.collageview), written from its callers.
package com.lib.collageview.stickers;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lib.collageview.CollageView;

/**
 * A sticker laid over the collage. Its content is drawn centred on the origin in units of a
 * thousandth of the collage width, so it keeps its place and size when the collage is saved at
 * another size.
 */
public abstract class StickerView {
    protected static final float UNITS = 1000f;
    protected final CollageView collageView;
    protected float angle;
    private float centerX = 0.5f;
    private float centerY = 0.5f;
    private float scale = 1f;
    private boolean flippedHorizontal;
    private boolean flippedVertical;
    private int opacity = 255;

    protected StickerView(CollageView collageView) {
        this.collageView = collageView;
    }

    protected abstract float getContentWidth();

    protected abstract float getContentHeight();

    protected abstract void drawContent(Canvas canvas, int alpha);

    private Matrix getMatrix(float width, float height) {
        float s = scale * width / UNITS;
        Matrix matrix = new Matrix();
        matrix.postScale(flippedHorizontal ? -s : s, flippedVertical ? -s : s);
        matrix.postRotate(angle);
        matrix.postTranslate(centerX * width, centerY * height);
        return matrix;
    }

    public void draw(Canvas canvas, float width, float height) {
        canvas.save();
        canvas.concat(getMatrix(width, height));
        drawContent(canvas, opacity);
        canvas.restore();
    }

    /**
     * The selection outline, one screen pixel wide whatever the sticker's scale.
     */
    public void drawOutline(Canvas canvas, float width, float height, Paint paint) {
        float w = getContentWidth() / 2;
        float h = getContentHeight() / 2;
        float[] corners = {-w, -h, w, -h, w, h, -w, h};
        getMatrix(width, height).mapPoints(corners);
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(corners[i], corners[i + 1], corners[(i + 2) % 8], corners[(i + 3) % 8], paint);
        }
    }

    public boolean contains(float x, float y, float width, float height) {
        Matrix inverse = new Matrix();
        getMatrix(width, height).invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return new RectF(-getContentWidth() / 2, -getContentHeight() / 2, getContentWidth() / 2, getContentHeight() / 2).contains(point[0], point[1]);
    }

    /**
     * Moves the sticker by a fraction of the collage size.
     */
    public void moveBy(float dx, float dy) {
        centerX += dx;
        centerY += dy;
        collageView.invalidate();
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
        collageView.invalidate();
    }

    public void flipHorizontal() {
        flippedHorizontal = !flippedHorizontal;
        collageView.invalidate();
    }

    public void flipVertical() {
        flippedVertical = !flippedVertical;
        collageView.invalidate();
    }

    public void rotateLeft() {
        angle -= 15;
        collageView.invalidate();
    }

    public void rotateRight() {
        angle += 15;
        collageView.invalidate();
    }

    public void zoomIn() {
        scale *= 1.2f;
        collageView.invalidate();
    }

    public void zoomOut() {
        scale /= 1.2f;
        collageView.invalidate();
    }

    public void moveUp() {
        moveBy(0, -0.02f);
    }

    public void moveDown() {
        moveBy(0, 0.02f);
    }
}
