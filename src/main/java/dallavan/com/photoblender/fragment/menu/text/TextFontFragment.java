/*
 * Builds one row per entry of a fixed typeface table. Each row is an item_menu_editor TextView
 * that shows the same sample string in its own font. A tap passes that Typeface to
 * TextStickerListener.onTypefaceChanged. The listener comes from newInstance.
 */
package dallavan.com.photoblender.fragment.menu.text;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.appstore.photocadre.R;

import dallavan.com.photoblender.fragment.BaseFragment;

/**
 * Text font tab: a sample of each system typeface. A tap applies that typeface to the text.
 */
public class TextFontFragment extends BaseFragment {
    /**
     * Created once when the class loads; the array order is the on-screen order. The last entry is
     * an italic serif built with Typeface.create.
     */
    private static final Typeface[] FONTS = {Typeface.DEFAULT, Typeface.DEFAULT_BOLD,
            Typeface.SANS_SERIF, Typeface.SERIF, Typeface.MONOSPACE,
            Typeface.create(Typeface.SERIF, Typeface.ITALIC)};
    private TextStickerFragment.TextStickerListener listener;

    public static TextFontFragment newInstance(TextStickerFragment.TextStickerListener listener) {
        TextFontFragment fragment = new TextFontFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text_font_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout fontList = view.findViewById(R.id.ll_text_fonts);
        // The loop variable is final, so each row's click listener captures its own typeface.
        for (final Typeface font : FONTS) {
            // Inflated against fontList with attachToRoot false, so the row gets fontList's layout
            // params and is attached by addView below. The cast needs the layout's root to be a
            // TextView, or it throws ClassCastException.
            TextView sample = (TextView) getLayoutInflater().inflate(R.layout.item_menu_editor, fontList, false);
            sample.setText(R.string.text_font_sample);
            sample.setTypeface(font);
            sample.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap does nothing.
                    if (listener != null) {
                        listener.onTypefaceChanged(font);
                    }
                }
            });
            fontList.addView(sample);
        }
    }
}
