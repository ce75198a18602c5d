/*
 * Clips all drawing of this layout to a rounded rectangle the size of the view.
 */
package dallavan.com.photoblender.custom.collage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose background and children are clipped to rounded corners.
 */
public class RoundedCornerLayout extends FrameLayout {
    private final float radius;

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp converted to pixels; at density 3 this gives 18 px.
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void draw(Canvas canvas) {
        Path clip = new Path();
        clip.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        // Saving and restoring the canvas limits the clip to this view's own drawing, so it does
        // not affect what the parent draws next.
        canvas.save();
        canvas.clipPath(clip);
        super.draw(canvas);
        canvas.restore();
    }
}
