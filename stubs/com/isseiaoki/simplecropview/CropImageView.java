// Small stand-in for the SimpleCropView library's CropImageView (com.isseiaoki.simplecropview),
// written from its callers: shows a bitmap fitted to the view with a crop frame the user moves
// (drag inside) and resizes (drag a corner); the frame keeps the mode's ratio (the image's for
// FIT_IMAGE, 1:1 for CIRCLE, the custom ratio) or none (FREE). getCroppedBitmap cuts the frame's
// area out of the bitmap (masked to a circle in CIRCLE mode); rotateImage turns the bitmap.
// load/crop/save start the Rx requests of LoadRequest, CropRequest and SaveRequest.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private final float density = getResources().getDisplayMetrics().density;
    private final float handleRadius = 8 * density;
    private final float touchRadius = 24 * density;
    private final float minFrameSize = 40 * density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private final RectF imageRect = new RectF();
    private final RectF frameRect = new RectF();
    private float imageScale = 1f;
    private CropMode cropMode = CropMode.FIT_IMAGE;
    private int customRatioX = 1;
    private int customRatioY = 1;
    private ShowMode handleShowMode = ShowMode.SHOW_ON_TOUCH;
    private boolean touching;
    private int dragCorner = -1; // 0..3 = left-top, right-top, left-bottom, right-bottom; 4 = move
    private float lastX;
    private float lastY;
    private RectF initialFrameRect;

    /**
     * This stub has only four crop modes. SimpleCropView's CropMode also has fixed-ratio modes
     * such as RATIO_4_3, RATIO_16_9 and SQUARE, as well as CIRCLE_SQUARE, so callers naming those
     * will not build against this stub.
     */
    public enum CropMode {FIT_IMAGE, FREE, CIRCLE, CUSTOM}

    /**
     * SimpleCropView's ShowMode also has NOT_SHOW, which hides the handles. This stub has only
     * SHOW_ALWAYS and SHOW_ON_TOUCH.
     */
    public enum ShowMode {SHOW_ALWAYS, SHOW_ON_TOUCH}

    /**
     * This stub offers only a quarter turn clockwise. SimpleCropView's RotateDegrees also has 180
     * and 270 degree turns and their negative, counter-clockwise counterparts such as ROTATE_M90D.
     */
    public enum RotateDegrees {
        ROTATE_90D(90);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        layoutImage();
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        customRatioX = ratioX;
        customRatioY = ratioY;
        setCropMode(CropMode.CUSTOM);
    }

    public void setHandleShowMode(ShowMode mode) {
        handleShowMode = mode;
        invalidate();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.value);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /** The frame in the bitmap's pixel coordinates, or null without a bitmap. */
    public RectF getActualCropRect() {
        if (bitmap == null || imageRect.isEmpty()) {
            return null;
        }
        RectF rect = new RectF((frameRect.left - imageRect.left) / imageScale, (frameRect.top - imageRect.top) / imageScale,
                (frameRect.right - imageRect.left) / imageScale, (frameRect.bottom - imageRect.top) / imageScale);
        rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return rect;
    }

    public Bitmap getCroppedBitmap() {
        return cropFrom(bitmap);
    }

    public LoadRequest load(Uri uri) {
        return new LoadRequest(this, uri);
    }

    public CropRequest crop(Uri uri) {
        return new CropRequest(this, uri);
    }

    public SaveRequest save(Bitmap bitmap) {
        return new SaveRequest(this, bitmap);
    }

    /** Sets the frame (in bitmap pixels) used the next time the frame is placed. */
    void setInitialFrameRect(RectF rect) {
        initialFrameRect = rect;
    }

    /** Cuts the frame's area out of source, a copy of the shown bitmap at any size. */
    Bitmap cropFrom(Bitmap source) {
        RectF actual = getActualCropRect();
        if (actual == null || source == null) {
            return null;
        }
        float sourceScale = (float) source.getWidth() / bitmap.getWidth();
        Rect r = new Rect();
        new RectF(actual.left * sourceScale, actual.top * sourceScale, actual.right * sourceScale, actual.bottom * sourceScale).round(r);
        r.intersect(0, 0, source.getWidth(), source.getHeight());
        Bitmap cropped = Bitmap.createBitmap(source, r.left, r.top, Math.max(1, r.width()), Math.max(1, r.height()));
        if (cropMode != CropMode.CIRCLE) {
            return cropped;
        }
        Bitmap circle = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circle);
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, circle.getWidth(), circle.getHeight()), maskPaint);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropped, 0, 0, maskPaint);
        return circle;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    /** Fits the bitmap inside the padded view, leaving room for the corner handles. */
    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float availW = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * handleRadius;
        float availH = getHeight() - getPaddingTop() - getPaddingBottom() - 2 * handleRadius;
        imageScale = Math.min(availW / bitmap.getWidth(), availH / bitmap.getHeight());
        float w = bitmap.getWidth() * imageScale;
        float h = bitmap.getHeight() * imageScale;
        float left = getPaddingLeft() + handleRadius + (availW - w) / 2;
        float top = getPaddingTop() + handleRadius + (availH - h) / 2;
        imageRect.set(left, top, left + w, top + h);
        resetFrame();
    }

    /** Width / height the frame must keep, or 0 for FREE. */
    private float ratio() {
        switch (cropMode) {
            case FIT_IMAGE:
                return imageRect.width() / imageRect.height();
            case CIRCLE:
                return 1f;
            case CUSTOM:
                return (float) customRatioX / customRatioY;
            default:
                return 0f;
        }
    }

    /** The largest frame of the mode's ratio, centred on the image. */
    private void resetFrame() {
        if (imageRect.isEmpty()) {
            return;
        }
        float ratio = ratio();
        float w = imageRect.width();
        float h = imageRect.height();
        if (ratio > 0) {
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        frameRect.set(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2, imageRect.centerX() + w / 2, imageRect.centerY() + h / 2);
        if (initialFrameRect != null) {
            frameRect.set(imageRect.left + initialFrameRect.left * imageScale, imageRect.top + initialFrameRect.top * imageScale,
                    imageRect.left + initialFrameRect.right * imageScale, imageRect.top + initialFrameRect.bottom * imageScale);
            initialFrameRect = null;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawBitmap(bitmap, null, imageRect, paint);
        // Dim the image outside the frame.
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(imageRect, Path.Direction.CW);
        if (cropMode == CropMode.CIRCLE) {
            outside.addOval(frameRect, Path.Direction.CW);
        } else {
            outside.addRect(frameRect, Path.Direction.CW);
        }
        paint.setColor(0xAA000000);
        canvas.drawPath(outside, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frameRect, paint);
        if (handleShowMode == ShowMode.SHOW_ALWAYS || touching) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(frameRect.left, frameRect.top, handleRadius, paint);
            canvas.drawCircle(frameRect.right, frameRect.top, handleRadius, paint);
            canvas.drawCircle(frameRect.left, frameRect.bottom, handleRadius, paint);
            canvas.drawCircle(frameRect.right, frameRect.bottom, handleRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || imageRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragCorner = findCorner(x, y);
                if (dragCorner < 0 && frameRect.contains(x, y)) {
                    dragCorner = 4;
                }
                lastX = x;
                lastY = y;
                touching = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner == 4) {
                    moveFrame(x - lastX, y - lastY);
                } else if (dragCorner >= 0) {
                    resizeFrame(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragCorner = -1;
                touching = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private int findCorner(float x, float y) {
        float[] xs = {frameRect.left, frameRect.right, frameRect.left, frameRect.right};
        float[] ys = {frameRect.top, frameRect.top, frameRect.bottom, frameRect.bottom};
        for (int i = 0; i < 4; i++) {
            if (Math.hypot(x - xs[i], y - ys[i]) <= touchRadius) {
                return i;
            }
        }
        return -1;
    }

    private void moveFrame(float dx, float dy) {
        dx = Math.max(imageRect.left - frameRect.left, Math.min(imageRect.right - frameRect.right, dx));
        dy = Math.max(imageRect.top - frameRect.top, Math.min(imageRect.bottom - frameRect.bottom, dy));
        frameRect.offset(dx, dy);
    }

    /** Moves the dragged corner to (x, y) with the opposite corner fixed, keeping the ratio. */
    private void resizeFrame(float x, float y) {
        boolean right = dragCorner == 1 || dragCorner == 3;
        boolean bottom = dragCorner == 2 || dragCorner == 3;
        float anchorX = right ? frameRect.left : frameRect.right;
        float anchorY = bottom ? frameRect.top : frameRect.bottom;
        float maxW = right ? imageRect.right - anchorX : anchorX - imageRect.left;
        float maxH = bottom ? imageRect.bottom - anchorY : anchorY - imageRect.top;
        float min = Math.min(minFrameSize, Math.min(maxW, maxH));
        float w = Math.min(maxW, Math.max(min, right ? x - anchorX : anchorX - x));
        float h = Math.min(maxH, Math.max(min, bottom ? y - anchorY : anchorY - y));
        float ratio = ratio();
        if (ratio > 0) {
            if (w / h > ratio) {
                h = w / ratio;
            } else {
                w = h * ratio;
            }
            if (w > maxW) {
                w = maxW;
                h = w / ratio;
            }
            if (h > maxH) {
                h = maxH;
                w = h * ratio;
            }
        }
        frameRect.set(right ? anchorX : anchorX - w, bottom ? anchorY : anchorY - h,
                right ? anchorX + w : anchorX, bottom ? anchorY + h : anchorY);
    }
}
