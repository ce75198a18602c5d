/*
 * Each sticker's matrix maps its bitmap's pixels to the photo's pixels, and the photo view's image
 * matrix then maps those to the screen. Drawing and framing go through both matrices, and touches
 * travel back through their inverses. A down event picks the sticker under the finger, reports it
 * to the listener and makes it the target of later moves and tool calls. setPhotoView must be
 * called before any sticker is added, drawn or touched, since those steps read the photo view. The
 * tool methods act on the current sticker and need one to be selected.
 */
package dallavan.com.photoblender.custom.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The stickers and texts lying over the photo. They are kept in the photo's pixels and drawn
 * through the photo view's image matrix, so they stay on the photo when the view resizes. A tap
 * selects the sticker under the finger (framed) and a drag moves it; the tools act on the selected
 * one. Texts are drawn into their own bitmap, redrawn when their style changes.
 */
public class StickerLayerView extends View {
    /**
     * List order is drawing order, so later stickers are drawn on top, and the hit test lets the
     * later one win.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Converts dp to pixels for the frame stroke and for the text size and padding.
     */
    private final float density = getResources().getDisplayMetrics().density;
    /**
     * The selected sticker, or null; the tool methods dereference it without a check.
     */
    private Sticker current;
    /**
     * Previous touch point in photo pixels; a move shifts the sticker by the difference.
     */
    private float lastX;
    private float lastY;
    private SelectListener listener;
    private ImageView photoView;

    public StickerLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
    }

    public void setSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    /**
     * The view showing the photo the stickers lie on.
     */
    public void setPhotoView(ImageView photoView) {
        this.photoView = photoView;
    }

    public Sticker getCurrent() {
        return current;
    }

    public void select(Sticker sticker) {
        current = sticker;
        invalidate();
    }

    public void addSticker(Bitmap bitmap) {
        Sticker sticker = new Sticker();
        sticker.bitmap = bitmap;
        add(sticker);
    }

    public void addText(String text) {
        Sticker sticker = new Sticker();
        sticker.text = text;
        renderText(sticker);
        add(sticker);
    }

    /**
     * Puts the sticker in the middle of the photo, at its own size on screen.
     */
    private void add(Sticker sticker) {
        float[] values = new float[9];
        photoView.getImageMatrix().getValues(values);
        // Only the x scale is read; its inverse makes the sticker show at its own pixel size on
        // screen. For example, a photo shown at 0.5 gives a scale of 2 in photo pixels, which is 1
        // on screen.
        float scale = 1 / values[Matrix.MSCALE_X];
        Drawable photo = photoView.getDrawable();
        sticker.matrix.setScale(scale, scale);
        // Centres the scaled bitmap in the photo: a 1000-pixel-wide photo and a 200-pixel bitmap
        // at scale 2 give (1000 - 400) / 2 = 300, so the sticker spans 300 to 700.
        sticker.matrix.postTranslate((photo.getIntrinsicWidth() - sticker.bitmap.getWidth() * scale) / 2f,
                (photo.getIntrinsicHeight() - sticker.bitmap.getHeight() * scale) / 2f);
        stickers.add(sticker);
        select(sticker);
    }

    public void setOpacity(int alpha) {
        current.alpha = alpha;
        invalidate();
    }

    public void flip(boolean horizontal) {
        // A horizontal flip mirrors x with scale (-1, 1) and a vertical flip mirrors y with (1,
        // -1), both about the centre.
        transform(horizontal ? -1 : 1, horizontal ? 1 : -1, 0);
    }

    public void rotate(float degrees) {
        transform(1, 1, degrees);
    }

    public void zoom(float factor) {
        transform(factor, factor, 0);
    }

    /**
     * Scales and turns the selected sticker about its own centre.
     */
    private void transform(float sx, float sy, float degrees) {
        // The bitmap centre is mapped into photo pixels so that the post operations, which act in
        // photo pixels after the existing transform, pivot on wherever the sticker now lies.
        float[] centre = {current.bitmap.getWidth() / 2f, current.bitmap.getHeight() / 2f};
        current.matrix.mapPoints(centre);
        current.matrix.postScale(sx, sy, centre[0], centre[1]);
        current.matrix.postRotate(degrees, centre[0], centre[1]);
        invalidate();
    }

    public void setText(String text) {
        current.text = text;
        renderText(current);
    }

    public void setTextColor(int color) {
        current.color = color;
        // The pattern is cleared because a shader would otherwise paint over the new colour.
        current.pattern = null;
        renderText(current);
    }

    public void setTextPattern(Bitmap pattern) {
        current.pattern = pattern;
        renderText(current);
    }

    public void setTextSize(float size) {
        current.textSize = size;
        renderText(current);
    }

    public void setTextPadding(float padding) {
        current.padding = padding;
        renderText(current);
    }

    /**
     * Draws the text (size and padding in dp) into the sticker's bitmap, keeping the sticker's
     * centre where it was.
     */
    private void renderText(Sticker sticker) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(sticker.textSize * density);
        textPaint.setColor(sticker.color);
        if (sticker.pattern != null) {
            textPaint.setShader(new BitmapShader(sticker.pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
        float pad = sticker.padding * density;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Width is the text advance plus padding on both sides; height runs from the ascent, which
        // is negative, to the descent.
        int w = (int) Math.ceil(textPaint.measureText(sticker.text) + 2 * pad);
        int h = (int) Math.ceil(metrics.descent - metrics.ascent + 2 * pad);
        // Bitmap.createBitmap rejects a zero size, which empty text with no padding would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
        // The baseline sits at pad minus the ascent, so the tops of the glyphs start at pad.
        new Canvas(bitmap).drawText(sticker.text, pad, pad - metrics.ascent, textPaint);
        if (sticker.bitmap != null) {
            // Shifts by half the size change in the sticker's own pixels, keeping its centre:
            // going from 200 to 260 wide moves it by -30, so it grows 30 on each side. A first
            // render has no old bitmap, and add centres it instead.
            sticker.matrix.preTranslate((sticker.bitmap.getWidth() - bitmap.getWidth()) / 2f, (sticker.bitmap.getHeight() - bitmap.getHeight()) / 2f);
        }
        sticker.bitmap = bitmap;
        invalidate();
    }

    /**
     * Draws every sticker, without the selection frame, onto a canvas in the photo's pixels.
     */
    public void drawStickers(Canvas canvas) {
        for (Sticker sticker : stickers) {
            // The paint is shared, so alpha is set again for each sticker.
            paint.setAlpha(sticker.alpha);
            canvas.drawBitmap(sticker.bitmap, sticker.matrix, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save and restore keep the frame in view pixels, so its stroke is not scaled by the image
        // matrix.
        canvas.save();
        canvas.concat(photoView.getImageMatrix());
        drawStickers(canvas);
        canvas.restore();
        if (current != null) {
            float w = current.bitmap.getWidth();
            float h = current.bitmap.getHeight();
            // Four segments of four floats each, from one corner to the next. Mapping them through
            // both matrices makes the frame follow rotation and flips.
            float[] corners = {0, 0, w, 0, w, 0, w, h, w, h, 0, h, 0, h, 0, 0};
            current.matrix.mapPoints(corners);
            photoView.getImageMatrix().mapPoints(corners);
            canvas.drawLines(corners, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are turned into photo pixels, the space of the sticker matrices and of lastX and
        // lastY.
        Matrix toPhoto = new Matrix();
        photoView.getImageMatrix().invert(toPhoto);
        float[] touch = {event.getX(), event.getY()};
        toPhoto.mapPoints(touch);
        float x = touch[0];
        float y = touch[1];
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Sticker hit = null;
            // Each sticker is tested through its inverse matrix in its own bitmap pixels, so the
            // test also holds for rotated stickers.
            for (Sticker sticker : stickers) {
                Matrix inverse = new Matrix();
                sticker.matrix.invert(inverse);
                float[] point = {x, y};
                inverse.mapPoints(point);
                if (point[0] >= 0 && point[1] >= 0 && point[0] <= sticker.bitmap.getWidth() && point[1] <= sticker.bitmap.getHeight()) {
                    hit = sticker;
                }
            }
            // A miss selects null, which clears the frame and reports null to the listener.
            select(hit);
            if (listener != null) {
                listener.onStickerSelected(hit);
            }
            if (hit == null) {
                // Not taking the down event lets the touch go to views beneath, and this view gets
                // no more events from that gesture.
                return false;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && current != null) {
            // The delta is in photo pixels, so postTranslate moves the sticker by exactly the
            // finger's travel over the photo.
            current.matrix.postTranslate(x - lastX, y - lastY);
            invalidate();
        }
        // This is also set on the down event, so the first move is measured from where the finger
        // landed.
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * A photo sticker (text null) or a text sticker, with its place and opacity (0-255).
     */
    public static class Sticker {
        public Bitmap bitmap;
        /**
         * Maps bitmap pixels to photo pixels.
         */
        public final Matrix matrix = new Matrix();
        public int alpha = 255;
        public String text;
        public int color = Color.WHITE;
        public Bitmap pattern;
        /**
         * In dp, like padding.
         */
        public float textSize = 22;
        public float padding;
    }

    public interface SelectListener {
        void onStickerSelected(Sticker sticker);
    }
}
