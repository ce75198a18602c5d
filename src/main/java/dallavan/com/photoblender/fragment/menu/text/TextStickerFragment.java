package dallavan.com.photoblender.fragment.menu.text;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.appstore.photocadre.R;

import dallavan.com.photoblender.fragment.BaseFragment;
import dallavan.com.photoblender.fragment.menu.StickerMenuFragment;
import dallavan.com.photoblender.listener.StickerToolListener;
import dallavan.com.photoblender.textedit.TextSizeFragment;

/**
 * Bottom panel for the selected text sticker of a collage. Colour, size, font and style open their
 * tab over the collage (in content_main, one at a time, each with a back-stack entry); the other
 * buttons act on the sticker like the sticker panel's.
 */
public class TextStickerFragment extends BaseFragment implements View.OnClickListener, TextSizeFragment.TextSizeListener {
    /**
     * Text sizes on the size tab run from MIN_TEXT_SIZE; the sticker keeps size - MIN_TEXT_SIZE.
     */
    private static final int MIN_TEXT_SIZE = 14;
    private static final int[] BUTTONS = {R.id.btn_text_color, R.id.btn_text_size,
            R.id.btn_text_font, R.id.btn_text_style, R.id.btn_sticker_flip_h,
            R.id.btn_sticker_flip_v, R.id.btn_sticker_rotate_left, R.id.btn_sticker_rotate_right,
            R.id.btn_sticker_zoom_in, R.id.btn_sticker_zoom_out, R.id.btn_sticker_up,
            R.id.btn_sticker_down, R.id.btn_sticker_opacity};
    private TextStickerListener textStickerListener;
    private StickerToolListener stickerToolListener;
    private int sizeProgress;
    private int paddingProgress;
    private int textColor;

    public interface TextStickerListener {
        void onTextTabSelected(int type);

        void onTypefaceChanged(Typeface typeface);

        /**
         * The text size, as a progress value.
         */
        void onRadiusChanged(int sizeProgress);

        /**
         * The text colour.
         */
        void onFrameAction(int color);

        /**
         * A bg/ pattern file for the text box.
         */
        void applyStickerBitmap(String assetName);

        void openTemplateTab();

        void openPhotoTab();

        void openFrameTab();
    }

    public TextStickerFragment setTextStickerListener(TextStickerListener listener) {
        this.textStickerListener = listener;
        return this;
    }

    public TextStickerFragment setStickerToolListener(StickerToolListener listener) {
        this.stickerToolListener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text_sticker_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            sizeProgress = getArguments().getInt("EXTRA_SIZE_PROGRESS");
            paddingProgress = getArguments().getInt("EXTRA_PADDING_PROGRESS");
            textColor = getArguments().getInt("EXTRA_TEXT_COLOR_2");
        }
        for (int id : BUTTONS) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_text_color:
                showTab(TextColorFragment.newInstance(textColor, textStickerListener));
                break;
            case R.id.btn_text_size:
                Fragment sizeTab = TextSizeFragment.newInstance(this);
                Bundle args = new Bundle();
                args.putFloat("TEXT_SIZE", sizeProgress + MIN_TEXT_SIZE);
                args.putFloat("PADDING_TEXT", paddingProgress);
                sizeTab.setArguments(args);
                showTab(sizeTab);
                break;
            case R.id.btn_text_font:
                showTab(TextFontFragment.newInstance(textStickerListener));
                break;
            case R.id.btn_text_style:
                showTab(TextTabFragment.newInstance(textStickerListener));
                break;
            default:
                StickerMenuFragment.onStickerButton(v.getId(), stickerToolListener);
                break;
        }
    }

    /**
     * Puts a tab over the collage. A tab that is on top of the back stack is popped first, so
     * only one is open at a time.
     */
    private void showTab(Fragment tab) {
        FragmentManager fm = getParentFragmentManager();
        Fragment current = fm.findFragmentById(R.id.content_main);
        int count = fm.getBackStackEntryCount();
        if (current != null && count > 0 && current.getClass().getSimpleName().equals(fm.getBackStackEntryAt(count - 1).getName())) {
            fm.popBackStack();
        }
        fm.beginTransaction().add(R.id.content_main, tab).addToBackStack(tab.getClass().getSimpleName()).commit();
    }

    @Override
    public void onTextSizeChanged(int size) {
        sizeProgress = size - MIN_TEXT_SIZE;
        if (textStickerListener != null) {
            textStickerListener.onRadiusChanged(sizeProgress);
        }
    }

    @Override
    public void onPaddingChanged(int padding) {
        paddingProgress = padding;
        if (stickerToolListener != null) {
            stickerToolListener.onStickerSizeChanged(padding);
        }
    }
}
