/*
 * Supplies the nine menu label resources to LabelAdapter and turns a clicked position into the
 * matching MenuClickListener call.
 */
package dallavan.com.photoblender.adapter.editor;

import android.content.Context;

import com.appstore.photocadre.R;

import dallavan.com.photoblender.listener.MenuClickListener;

/**
 * The 9 editor menu entries as labelled items; a tap calls the matching MenuClickListener method.
 */
public class EditorMenuAdapter extends LabelAdapter {
    /**
     * Each index here is a case number in onItemClicked, so moving menu_ratio away from index 5,
     * for example, means moving its case too.
     */
    private static final int[] LABELS = {R.string.menu_layout, R.string.menu_sticker,
            R.string.menu_filter, R.string.menu_text, R.string.menu_adjust, R.string.menu_ratio,
            R.string.menu_shape, R.string.menu_border, R.string.menu_background};
    private MenuClickListener listener;

    public EditorMenuAdapter(Context context) {
        super(context, LABELS);
    }

    public EditorMenuAdapter setListener(MenuClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onItemClicked(int position) {
        // Positions outside 0 to 8 match no case and make no call. setListener must come before
        // any click, since listener is called without a null check.
        switch (position) {
            case 0: listener.onLayoutClicked(); break;
            case 1: listener.onStickerClicked(); break;
            case 2: listener.onFilterClicked(); break;
            case 3: listener.onTextClicked(); break;
            case 4: listener.onAdjustClicked(); break;
            case 5: listener.onRatioClicked(); break;
            case 6: listener.onShapeClicked(); break;
            case 7: listener.onBorderClicked(); break;
            case 8: listener.onBackgroundClicked(); break;
        }
    }
}
