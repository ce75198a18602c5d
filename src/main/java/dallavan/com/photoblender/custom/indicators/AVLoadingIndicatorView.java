/*
 * Animates three dots by redrawing itself every frame while shown, taking each dot's size from the
 * clock.
 */
package dallavan.com.photoblender.custom.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A busy spinner: three dots that grow and shrink in turn while the view is shown.
 */
public class AVLoadingIndicatorView extends View {
    private static final long PERIOD_MS = 900;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / 3f;
        float maxRadius = Math.min(step, getHeight()) / 2;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            // Each dot runs a third of the 900 ms period ahead of the one before it, so the dot
            // offsets are 0, 300 and 600 ms.
            double phase = 2 * Math.PI * ((time + i * PERIOD_MS / 3) % PERIOD_MS) / PERIOD_MS;
            // The sine is mapped to 0..1, so the radius swings between 40% and 100% of maxRadius.
            float radius = maxRadius * (0.4f + 0.6f * (float) (0.5 + 0.5 * Math.sin(phase)));
            canvas.drawCircle(step * i + step / 2, getHeight() / 2f, radius, paint);
        }
        // Redraw requests stop once the view is not shown, so a hidden spinner stops scheduling
        // frames.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
