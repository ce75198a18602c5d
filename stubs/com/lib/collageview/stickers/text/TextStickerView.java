// A small stand-in for the collage view library's TextStickerView (com.lib.collageview), written from its callers.
package com.lib.collageview.stickers.text;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.lib.collageview.CollageView;
import com.lib.collageview.stickers.StickerView;

/**
 * A text sticker: the text in its paint, with padding around it. Style 17 is the plain text, 18
 * adds a frame in the frame colour, 19 fills the box with a light tint of it. The frame colour is
 * also the text colour (the collage's text colour tab sets it). A background bitmap,
 * once applied with updateBackground, fills the box as a pattern.
 */
public class TextStickerView extends StickerView {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int sizeProgress = 20;
    private int paddingProgress = 10;
    private int style = 17;
    private int frameColor = Color.BLACK;
    private Bitmap backgroundBitmap;
    private BitmapShader backgroundShader;

    public TextStickerView(CollageView collageView) {
        super(collageView);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float padding() {
        return paddingProgress * 2;
    }

    @Override
    protected float getContentWidth() {
        textPaint.setTextSize(30 + sizeProgress * 3);
        return textPaint.measureText(text) + 2 * padding();
    }

    @Override
    protected float getContentHeight() {
        textPaint.setTextSize(30 + sizeProgress * 3);
        return textPaint.descent() - textPaint.ascent() + 2 * padding();
    }

    @Override
    protected void drawContent(Canvas canvas, int alpha) {
        float w = getContentWidth() / 2;
        float h = getContentHeight() / 2;
        RectF box = new RectF(-w, -h, w, h);
        if (backgroundShader != null || style == 19) {
            boxPaint.setStyle(Paint.Style.FILL);
            boxPaint.setShader(backgroundShader);
            boxPaint.setColor(backgroundShader != null ? Color.BLACK : (frameColor & 0x00FFFFFF) | 0x55000000);
            boxPaint.setAlpha(Color.alpha(boxPaint.getColor()) * alpha / 255);
            canvas.drawRect(box, boxPaint);
        }
        if (style == 18) {
            boxPaint.setStyle(Paint.Style.STROKE);
            boxPaint.setShader(null);
            boxPaint.setStrokeWidth(4);
            boxPaint.setColor(frameColor);
            boxPaint.setAlpha(Color.alpha(frameColor) * alpha / 255);
            canvas.drawRect(box, boxPaint);
        }
        Paint paint = new Paint(textPaint);
        paint.setAlpha(Color.alpha(textPaint.getColor()) * alpha / 255);
        canvas.drawText(text, 0, -(paint.ascent() + paint.descent()) / 2, paint);
    }

    public int getSizeProgress() {
        return sizeProgress;
    }

    public int getPaddingProgress() {
        return paddingProgress;
    }

    public Paint getTextPaint() {
        return textPaint;
    }

    public void setAngle(float angle) {
        this.angle = angle;
        collageView.invalidate();
    }

    public void setStyle(int style) {
        this.style = style;
        collageView.invalidate();
    }

    /**
     * The padding around the text, as a progress value.
     */
    public void setStickerSize(int paddingProgress) {
        this.paddingProgress = paddingProgress;
        collageView.invalidate();
    }

    /**
     * The text size, as a progress value.
     */
    public void setTextSize(int sizeProgress) {
        this.sizeProgress = sizeProgress;
        collageView.invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        collageView.invalidate();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        collageView.invalidate();
    }

    public String getText() {
        return text;
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        backgroundBitmap = bitmap;
    }

    public void updateBackground() {
        backgroundShader = backgroundBitmap == null ? null : new BitmapShader(backgroundBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        collageView.invalidate();
    }

    public void setFrameColor(int color) {
        frameColor = color;
        textPaint.setColor(color);
        collageView.invalidate();
    }
}
