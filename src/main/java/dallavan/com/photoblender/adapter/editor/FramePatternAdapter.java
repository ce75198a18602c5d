package dallavan.com.photoblender.adapter.editor;

import android.content.Context;

import dallavan.com.photoblender.listener.PatternColorListener;

/**
 * The bg/ patterns offered as collage frames; ic_bag_0.png means no frame. A tap reports the file
 * name to the PatternColorListener.
 */
public class FramePatternAdapter extends BackgroundAdapter {
    private PatternColorListener patternListener;

    public FramePatternAdapter(Context context) {
        super(context);
    }

    public FramePatternAdapter setListener(PatternColorListener listener) {
        this.patternListener = listener;
        return this;
    }

    @Override
    protected void onItemPicked(String name) {
        patternListener.onPatternSelected(name);
    }
}
