/*
 * Draws a template preview from an SVGItem. The drawing is fitted into the padded area and framed
 * with a white outline, and each of its paths is filled grey and outlined in white. When the view
 * is marked as a magazine, or no item is set, it falls back to normal ImageView drawing of its
 * image. setItem and setIsMagazine both trigger a redraw.
 */
package dallavan.com.photoblender.custom.collage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.lib.collageview.helpers.svg.SVGItem;

/**
 * A template thumbnail: the slots of its SVG drawn as grey shapes, or for a magazine template the
 * image set on it.
 */
public class SvgImageView extends AppCompatImageView {
    private final Paint slotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SVGItem item;
    private boolean isMagazine;

    public SvgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slotPaint.setColor(0xFF90A4AE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setItem(SVGItem item) {
        this.item = item;
        invalidate();
    }

    /**
     * Makes the thumbnail a square of this many pixels.
     */
    public void setWidth(int px) {
        // The view must already have layout params, as it does once inflated into a parent.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = px;
        params.height = px;
        setLayoutParams(params);
    }

    public void setIsMagazine(boolean isMagazine) {
        this.isMagazine = isMagazine;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isMagazine || item == null) {
            super.onDraw(canvas);
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The smaller factor keeps the whole item visible. For example, a 200×100 item in a
        // 100×100 area scales by 0.5 to 100×50, and the 50 px left over is split into 25 above and
        // 25 below.
        float scale = Math.min(width / item.getWidth(), height / item.getHeight());
        float left = getPaddingLeft() + (width - item.getWidth() * scale) / 2;
        float top = getPaddingTop() + (height - item.getHeight() * scale) / 2;
        RectF target = new RectF(left, top, left + item.getWidth() * scale, top + item.getHeight() * scale);
        canvas.drawRect(target, linePaint);
        for (int i = 0; i < item.getPathCount(); i++) {
            // Each path is fetched twice, once for the fill and once for the outline, and both are
            // mapped into the same target rectangle.
            canvas.drawPath(item.getPath(i, target), slotPaint);
            canvas.drawPath(item.getPath(i, target), linePaint);
        }
    }
}
