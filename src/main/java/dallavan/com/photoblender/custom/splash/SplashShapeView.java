package dallavan.com.photoblender.custom.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import dallavan.com.photoblender.utils.BitmapUtils;

/**
 * Colour splash: the photo in colour inside a shape and in grey outside it, or the other way
 * round (ShapeStyleMode). The shape is dragged to move it and pinched to resize it. The shape's
 * place is kept in photo pixels, so the view (scaled) and drawOnCanvas (photo size) agree.
 */
public class SplashShapeView extends ReDrawView {
    /**
     * A new shape's longer side, as a share of the photo's shorter side.
     */
    private static final float SHAPE_FIT = 0.6f;

    public enum ShapeStyleMode {COLOR_INSIDE, COLOR_OUTSIDE}

    private Bitmap image;
    private Bitmap grayImage;
    private Bitmap shape;
    private float scale = 1f;
    private ShapeStyleMode styleMode = ShapeStyleMode.COLOR_INSIDE;
    private final RectF shapeRect = new RectF();
    private float lastX;
    private float lastY;
    private final ScaleGestureDetector scaleDetector;

    public SplashShapeView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float f = detector.getScaleFactor();
                float cx = shapeRect.centerX();
                float cy = shapeRect.centerY();
                shapeRect.set(cx - shapeRect.width() * f / 2, cy - shapeRect.height() * f / 2,
                        cx + shapeRect.width() * f / 2, cy + shapeRect.height() * f / 2);
                invalidate();
                return true;
            }
        });
    }

    /**
     * The photo, and the factor from photo pixels to view pixels.
     */
    public void setImage(Bitmap bitmap, float scale) {
        image = bitmap;
        this.scale = scale;
        BitmapUtils.recycle(grayImage);
        grayImage = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint grayPaint = new Paint();
        grayPaint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(grayImage).drawBitmap(bitmap, 0, 0, grayPaint);
        fitShape();
    }

    /**
     * Shape 1 to n (splash/shape_n.png), placed anew in the middle of the photo.
     */
    public void setShape(int shapeIndex) {
        BitmapUtils.recycle(shape);
        shape = BitmapUtils.loadAsset(getContext(), "splash/shape_" + shapeIndex + ".png");
        fitShape();
    }

    public void setStyleMode(ShapeStyleMode mode) {
        styleMode = mode;
        invalidate();
    }

    /**
     * Centres the shape on the photo, its aspect kept and its longer side SHAPE_FIT of the
     * photo's shorter side.
     */
    private void fitShape() {
        if (image == null || shape == null) {
            return;
        }
        float longSide = SHAPE_FIT * Math.min(image.getWidth(), image.getHeight());
        float k = longSide / Math.max(shape.getWidth(), shape.getHeight());
        float w = shape.getWidth() * k;
        float h = shape.getHeight() * k;
        shapeRect.set((image.getWidth() - w) / 2, (image.getHeight() - h) / 2, (image.getWidth() + w) / 2, (image.getHeight() + h) / 2);
        invalidate();
    }

    @Override
    public void drawContent(Canvas canvas) {
        render(canvas, scale);
    }

    /**
     * Draws the result at the photo's own size.
     */
    public void drawOnCanvas(Canvas canvas) {
        render(canvas, 1f);
    }

    private void render(Canvas canvas, float s) {
        if (image == null || image.isRecycled()) {
            return;
        }
        Bitmap inside = styleMode == ShapeStyleMode.COLOR_INSIDE ? image : grayImage;
        Bitmap outside = inside == image ? grayImage : image;
        canvas.save();
        canvas.scale(s, s);
        paint.setXfermode(null);
        canvas.drawBitmap(outside, 0, 0, paint);
        if (shape != null) {
            int layer = canvas.saveLayer(0, 0, image.getWidth(), image.getHeight(), null);
            canvas.drawBitmap(shape, null, shapeRect, paint);
            paint.setXfermode(srcInMode);
            canvas.drawBitmap(inside, 0, 0, paint);
            paint.setXfermode(null);
            canvas.restoreToCount(layer);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() == 1 && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            shapeRect.offset((event.getX() - lastX) / scale, (event.getY() - lastY) / scale);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    public void release() {
        BitmapUtils.recycle(grayImage);
        BitmapUtils.recycle(shape);
    }
}
