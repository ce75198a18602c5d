/*
 * Draws a list of FlareItems on a view. Each element's centre lies on the line from the light
 * source to the view's centre, placed by its own position factor, and its size is a share of the
 * shorter side. The source is stored as fractions of the width and height, so it keeps its
 * relative place when the view is resized. getFlareBitmap renders the same drawing into a bitmap
 * of the view's size, and SizeChangedListener lets a caller follow resizes.
 */
package dallavan.com.photoblender.custom.flares;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Draws a flare group over the image area. The light source starts at the upper left quarter and
 * follows a drag; the elements lie on the line from it through the centre.
 */
public class FlareView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private List<FlareItem> group;
    private int groupAlpha = 100;
    /**
     * Fractions of the view, so 0.25 on both axes starts the source a quarter of the way in from
     * the left and the top.
     */
    private float sourceX = 0.25f;
    private float sourceY = 0.25f;
    private SizeChangedListener sizeChangedListener;

    public FlareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSizeChangedListener(SizeChangedListener listener) {
        sizeChangedListener = listener;
    }

    public void setFlareGroup(List<FlareItem> group) {
        this.group = group;
        invalidate();
    }

    /**
     * Opacity of the whole group, 0 to 100.
     */
    public void setGroupAlpha(int alpha) {
        groupAlpha = alpha;
        invalidate();
    }

    /**
     * The flare as drawn, at the view's size; null before layout or without a group.
     */
    public Bitmap getFlareBitmap() {
        if (group == null || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawFlare(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawFlare(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch action, whether down, move or up, moves the source to the finger.
        sourceX = event.getX() / getWidth();
        sourceY = event.getY() / getHeight();
        invalidate();
        return true;
    }

    private void drawFlare(Canvas canvas) {
        if (group == null) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        float sx = sourceX * w;
        float sy = sourceY * h;
        // Maps 0..100 to 0..255 with integer division: 100 gives 255 and 50 gives 127.
        paint.setAlpha(groupAlpha * 255 / 100);
        for (FlareItem item : group) {
            Bitmap bitmap = item.getBitmap(getContext());
            // Items whose image could not be loaded are skipped.
            if (bitmap == null) {
                continue;
            }
            // A linear step from the source toward the centre. With the source at x = 100 in a
            // 1000-wide view, position 1 gives 500 and position 2 gives 900, the mirror point.
            float x = sx + (w / 2f - sx) * item.getPosition();
            float y = sy + (h / 2f - sy) * item.getPosition();
            // Half the side of a square target; size 0.6 on a 1000×800 view gives a square of 480
            // px.
            float half = item.getSize() * Math.min(w, h) / 2;
            canvas.drawBitmap(bitmap, null, new RectF(x - half, y - half, x + half, y + half), paint);
        }
    }

    public interface SizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }
}
