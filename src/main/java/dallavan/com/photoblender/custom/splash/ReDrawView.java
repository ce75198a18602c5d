/*
 * Gives custom splash views a shared anti-aliased Paint, a set of Porter-Duff transfer modes, and
 * the view's current size and bounds, refreshed on each draw before the abstract drawContent hook
 * runs.
 */
package dallavan.com.photoblender.custom.splash;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public abstract class ReDrawView extends View {
    protected Paint paint = new Paint();

    /**
     * The modes are built once per view, so subclasses can swap them onto the paint each frame
     * without allocating.
     */
    protected PorterDuffXfermode clearMode = new PorterDuffXfermode(
            PorterDuff.Mode.CLEAR);
    protected PorterDuffXfermode dstInMode = new PorterDuffXfermode(
            PorterDuff.Mode.DST_IN);
    protected PorterDuffXfermode xorMode = new PorterDuffXfermode(
            PorterDuff.Mode.XOR);
    protected PorterDuffXfermode srcInMode = new PorterDuffXfermode(
            PorterDuff.Mode.SRC_IN);
    protected PorterDuffXfermode dstOutMode = new PorterDuffXfermode(
            PorterDuff.Mode.DST_OUT);
    protected PorterDuffXfermode srcOutMode = new PorterDuffXfermode(
            PorterDuff.Mode.SRC_OUT);

    /**
     * Both sizes stay 0 until the first onDraw runs, so read them only from drawContent.
     */
    protected int width = 0;
    protected int height = 0;
    protected Rect bounds = new Rect();

    public ReDrawView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // Clearing the will-not-draw flag makes the framework call onDraw even without a
        // background.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        width = getWidth();
        height = getHeight();
        bounds.set(0, 0, width, height);

        drawContent(canvas);

    }

    /**
     * Called from onDraw once width, height and bounds match the view's current size.
     */
    public abstract void drawContent(Canvas canvas);

    public ReDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ReDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
}
