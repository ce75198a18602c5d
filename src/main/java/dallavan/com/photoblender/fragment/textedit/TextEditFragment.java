/*
 * Hosts the text-sticker editor as tabs in one content container. onViewCreated wires the four
 * buttons and, on first creation only, shows the colour tab; onClick then swaps a new child
 * fragment into the same container for each tab. The colour tab is given the outer listener
 * directly. The size and opacity tabs report to this fragment, which records each value and then
 * forwards it to the listener. Done goes straight to the listener.
 */
package dallavan.com.photoblender.fragment.textedit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.appstore.photocadre.R;

import dallavan.com.photoblender.fragment.BaseFragment;
import dallavan.com.photoblender.sticker.StickerEditorFragment;
import dallavan.com.photoblender.sticker.StickerOpacityFragment;
import dallavan.com.photoblender.textedit.TextSettingFragment;
import dallavan.com.photoblender.textedit.TextSizeFragment;
import dallavan.com.photoblender.util.AppSettings;

/**
 * The text sticker panel: colour and pattern, size and padding, and opacity tabs, and Done. The
 * arguments TEXT_SIZE and PADDING_TEXT (floats) start the size tab; they and
 * AppSettings.stickerOpacity follow the changes, so a tab opened again shows the current values.
 */
public class TextEditFragment extends BaseFragment implements View.OnClickListener,
        TextSizeFragment.TextSizeListener, StickerOpacityFragment.OpacityListener {
    private TextEditListener listener;

    /**
     * The listener is set only through this factory and lives in a plain field, so it is not part
     * of the saved fragment state.
     */
    public static TextEditFragment newInstance(TextEditListener listener, Bundle args) {
        TextEditFragment fragment = new TextEditFragment();
        fragment.listener = listener;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_text_color).setOnClickListener(this);
        view.findViewById(R.id.btn_text_size).setOnClickListener(this);
        view.findViewById(R.id.btn_text_opacity).setOnClickListener(this);
        view.findViewById(R.id.btn_text_done).setOnClickListener(this);
        // After a restore the child fragment manager brings back the tab that was showing, and
        // replacing it here would reset the user to the colour tab.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.text_edit_content, TextSettingFragment.newInstance(listener)).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_text_color:
                showTab(TextSettingFragment.newInstance(listener));
                break;
            case R.id.btn_text_size:
                TextSizeFragment sizeFragment = TextSizeFragment.newInstance(this);
                // Copies this fragment's arguments, which hold the latest size and padding, so the
                // new size tab starts from them. The copy, not the same bundle, is handed over.
                sizeFragment.setArguments(new Bundle(getArguments()));
                showTab(sizeFragment);
                break;
            case R.id.btn_text_opacity:
                StickerOpacityFragment opacityFragment = StickerOpacityFragment.newInstance(null, this);
                showTab(opacityFragment);
                // The tab row already names the panel.
                opacityFragment.hideBottomBar();
                break;
            case R.id.btn_text_done:
                listener.onDone();
                break;
        }
    }

    private void showTab(Fragment fragment) {
        // commitNow finishes the swap before returning, so a caller can act on the new tab
        // straight after, as the opacity case does.
        getChildFragmentManager().beginTransaction().replace(R.id.text_edit_content, fragment).commitNow();
    }

    @Override
    public void onTextSizeChanged(int size) {
        // Stored as a float to match the float arguments. For example, a size of 24 becomes 24.0f,
        // ready for the next size tab.
        getArguments().putFloat("TEXT_SIZE", size);
        listener.onTextSizeChanged(size);
    }

    @Override
    public void onPaddingChanged(int padding) {
        getArguments().putFloat("PADDING_TEXT", padding);
        listener.onPaddingChanged(padding);
    }

    @Override
    public void onOpacityChanged(int value) {
        // A static field shared by the whole app, so any later opacity panel also starts from this
        // value.
        AppSettings.stickerOpacity = value;
        listener.onOpacityChanged(value);
    }

    /**
     * Joins four callback types, so one host object serves the colour tab, the size and opacity
     * changes and Done.
     */
    public interface TextEditListener extends TextSettingFragment.TextSettingListener, TextSizeFragment.TextSizeListener,
            StickerOpacityFragment.OpacityListener, StickerEditorFragment.DoneListener {
    }
}
