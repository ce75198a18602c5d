package dallavan.com.photoblender.adapter;

/**
 * Holds the listener type OverlayEditFragment implements for its adjust items. The fragment binds
 * its seven adjust buttons itself, so no list adapter and no callback method is needed.
 */
public class AdjustAdapter {

    public interface OnAdjustItemListener {
    }
}
