/*
 * A CardView that sizes itself to the ratio set by setCollageViewRatio; setting a ratio requests a
 * new layout pass.
 */
package dallavan.com.photoblender.custom.collage;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * The card around the collage: as large as fits in the space given, at the collage's width to
 * height ratio.
 */
public class MyCardView extends CardView {
    private float ratio = 1f;

    public MyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCollageViewRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Width is tried first. If the height fits or is unbounded, height follows width;
        // otherwise width follows height. Example, ratio 1.5 in 900×400: 900/1.5 = 600 exceeds
        // 400, so the width becomes 400 × 1.5 = 600.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || width / ratio <= height) {
            height = Math.round(width / ratio);
        } else {
            width = Math.round(height * ratio);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
