package dallavan.com.photoblender.custom.flares;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that tells where its image is drawn.
 */
public class TagImageView extends AppCompatImageView {

    public TagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The drawn image's rectangle in view coordinates (empty without an image).
     */
    public RectF getDrawImageRect() {
        RectF rect = new RectF();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            getImageMatrix().mapRect(rect);
            rect.offset(getPaddingLeft(), getPaddingTop());
        }
        return rect;
    }
}
