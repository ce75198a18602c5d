/*
 * Feeds a fixed array of tool label resources to LabelAdapter. A clicked position is mapped back
 * to one ListClickListener call by a switch whose cases follow the LABELS order.
 */
package dallavan.com.photoblender.adapter.editor;

import android.content.Context;

import com.appstore.photocadre.R;

import dallavan.com.photoblender.listener.ListClickListener;

/**
 * The 13 photo tools as labelled items; a tap calls the matching ListClickListener method.
 */
public class EditorListAdapter extends LabelAdapter {
    /**
     * Each index here is also a case number in onItemClicked, so inserting a label means
     * renumbering every case after it.
     */
    private static final int[] LABELS = {R.string.tool_flip_horizontal, R.string.tool_flip_vertical,
            R.string.tool_rotate_right, R.string.tool_rotate_left, R.string.tool_replace,
            R.string.tool_swap, R.string.tool_delete, R.string.tool_edit, R.string.tool_effect,
            R.string.tool_zoom_in, R.string.tool_blur, R.string.tool_crop, R.string.tool_zoom_out};
    private ListClickListener listener;

    public EditorListAdapter(Context context) {
        super(context, LABELS);
    }

    public EditorListAdapter setListener(ListClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onItemClicked(int position) {
        // Position 7, tool_edit, calls onEditPhotoClicked. Positions outside 0 to 12 match no case
        // and do nothing. The listener must be set before the first click, since it is called
        // without a null check.
        switch (position) {
            case 0: listener.onFlipHorizontalClicked(); break;
            case 1: listener.onFlipVerticalClicked(); break;
            case 2: listener.onRotateRightClicked(); break;
            case 3: listener.onRotateLeftClicked(); break;
            case 4: listener.onReplaceClicked(); break;
            case 5: listener.onSwapClicked(); break;
            case 6: listener.onDeleteClicked(); break;
            case 7: listener.onEditPhotoClicked(); break;
            case 8: listener.onEffectClicked(); break;
            case 9: listener.onZoomInClicked(); break;
            case 10: listener.onBlurClicked(); break;
            case 11: listener.onCropClicked(); break;
            case 12: listener.onZoomOutClicked(); break;
        }
    }
}
