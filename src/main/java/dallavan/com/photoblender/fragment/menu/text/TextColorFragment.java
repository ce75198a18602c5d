/*
 * Shows the R.array.color_picker swatches as a horizontal list. A tapped swatch is stored and
 * reported through TextStickerListener.onFrameAction. newInstance stores the starting colour and
 * the listener in fields before any view exists. onViewCreated builds the list and then replays
 * that colour through setColorValue, which the host may also call later.
 */
package dallavan.com.photoblender.fragment.menu.text;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;

import dallavan.com.photoblender.editor.ColorAdapter;
import dallavan.com.photoblender.fragment.BaseFragment;

/**
 * Text colour tab: the R.array.color_picker swatches. A pick becomes the text colour.
 */
public class TextColorFragment extends BaseFragment implements ColorAdapter.ColorSelectListener {
    private TextStickerFragment.TextStickerListener listener;
    /**
     * Set in onViewCreated together with colorList, so the null check on colorList in
     * setColorValue also covers this array.
     */
    private int[] colors;
    private RecyclerView colorList;
    /**
     * Holds the latest colour even while there is no view. A value passed to setColorValue before
     * onViewCreated is kept and applied once the list exists.
     */
    private int colorValue;

    public static TextColorFragment newInstance(int color, TextStickerFragment.TextStickerListener listener) {
        TextColorFragment fragment = new TextColorFragment();
        fragment.colorValue = color;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text_color_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        colors = getResources().getIntArray(R.array.color_picker);
        colorList = view.findViewById(R.id.rv_text_colors);
        colorList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        colorList.setAdapter(new ColorAdapter(getActivity(), colors).setListener(this));
        // Scrolls to the colour given in newInstance now that the list and the array are ready.
        setColorValue(colorValue);
    }

    /**
     * Shows the given text colour: the list scrolls to its swatch when it has one.
     */
    public void setColorValue(int color) {
        colorValue = color;
        if (colorList == null) {
            return;
        }
        // A linear search where the first match wins. For example, a colour at index 5 of the
        // array scrolls the list to position 5. A colour not in the array leaves the list where it
        // is.
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) {
                colorList.scrollToPosition(i);
                return;
            }
        }
    }

    @Override
    public void onColorSelected(int color) {
        // Stored first, so a later setColorValue or a rebuilt view starts from the picked colour.
        colorValue = color;
        if (listener != null) {
            listener.onFrameAction(color);
        }
    }
}
