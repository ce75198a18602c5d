/*
 * Inflates a panel of nine sticker buttons and turns each tap into one StickerToolListener call.
 * The mapping from button id to call lives in the static onStickerButton, so the text-sticker
 * panel can send its own sticker buttons through the same switch. The listener is set with
 * setListener after newInstance. If it is never set, taps are ignored.
 */
package dallavan.com.photoblender.fragment.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.appstore.photocadre.R;

import dallavan.com.photoblender.fragment.BaseFragment;
import dallavan.com.photoblender.listener.StickerToolListener;

/**
 * Bottom panel for the selected sticker of a collage: flip, rotate, zoom, move and opacity.
 */
public class StickerMenuFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Each id must exist in fragment_sticker_menu, or findViewById returns null and onViewCreated
     * throws. Each id also needs a case in onStickerButton, or its tap does nothing.
     */
    private static final int[] BUTTONS = {R.id.btn_sticker_flip_h, R.id.btn_sticker_flip_v,
            R.id.btn_sticker_rotate_left, R.id.btn_sticker_rotate_right, R.id.btn_sticker_zoom_in,
            R.id.btn_sticker_zoom_out, R.id.btn_sticker_up, R.id.btn_sticker_down,
            R.id.btn_sticker_opacity};
    /**
     * Kept only in a field, not in the arguments. A copy the system recreates through the
     * no-argument constructor has a null listener, so its buttons do nothing.
     */
    private StickerToolListener listener;

    public static StickerMenuFragment newInstance() {
        return new StickerMenuFragment();
    }

    /**
     * Returns this so the call chains onto newInstance().
     */
    public StickerMenuFragment setListener(StickerToolListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One shared listener, this fragment, serves all nine buttons; onClick tells them apart by
        // view id.
        for (int id : BUTTONS) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        onStickerButton(v.getId(), listener);
    }

    /**
     * The sticker buttons, shared with the text panel, which shows the same ones.
     */
    public static void onStickerButton(int id, StickerToolListener listener) {
        // A null listener makes the whole dispatch a no-op, so neither caller has to check it
        // first.
        if (listener == null) {
            return;
        }
        // An id with no case falls through silently. TextStickerFragment handles its colour, size,
        // font and style ids before it calls this method.
        switch (id) {
            case R.id.btn_sticker_flip_h:
                listener.onStickerFlipHorizontal();
                break;
            case R.id.btn_sticker_flip_v:
                listener.onStickerFlipVertical();
                break;
            case R.id.btn_sticker_rotate_left:
                listener.onStickerRotateLeft();
                break;
            case R.id.btn_sticker_rotate_right:
                listener.onStickerRotateRight();
                break;
            case R.id.btn_sticker_zoom_in:
                listener.onStickerZoomIn();
                break;
            case R.id.btn_sticker_zoom_out:
                listener.onStickerZoomOut();
                break;
            case R.id.btn_sticker_up:
                listener.onStickerMoveUp();
                break;
            case R.id.btn_sticker_down:
                listener.onStickerMoveDown();
                break;
            // Opacity is the only button that opens a tab instead of changing the sticker at once.
            case R.id.btn_sticker_opacity:
                listener.openOpacityTab();
                break;
        }
    }
}
