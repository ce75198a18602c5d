/*
 * Offers three style buttons and a horizontal list of bg/ patterns. A button tap maps to
 * openPhotoTab, openFrameTab or openTemplateTab on TextStickerListener. A picked pattern's asset
 * name goes to applyStickerBitmap. This fragment is both the buttons' click listener and the
 * BackgroundAdapter's TextChangeListener, so both paths end in the same TextStickerListener.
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

import dallavan.com.photoblender.adapter.editor.BackgroundAdapter;
import dallavan.com.photoblender.adapter.editor.SpacingDecoration;
import dallavan.com.photoblender.fragment.BaseFragment;
import dallavan.com.photoblender.listener.TextChangeListener;

/**
 * Text style tab: plain text, text in a frame or text in a filled box, and a bg/ pattern for the
 * box.
 */
public class TextTabFragment extends BaseFragment implements View.OnClickListener, TextChangeListener {
    /**
     * Set only in newInstance. A copy the system recreates has it null, so its buttons and
     * patterns do nothing.
     */
    private TextStickerFragment.TextStickerListener listener;

    public static TextTabFragment newInstance(TextStickerFragment.TextStickerListener listener) {
        TextTabFragment fragment = new TextTabFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text_style_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_text_style_plain).setOnClickListener(this);
        view.findViewById(R.id.btn_text_style_frame).setOnClickListener(this);
        view.findViewById(R.id.btn_text_style_box).setOnClickListener(this);
        RecyclerView patterns = view.findViewById(R.id.rv_text_patterns);
        patterns.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Adds spacing between the pattern items.
        patterns.addItemDecoration(new SpacingDecoration(2));
        // Passing this as the adapter's listener is what routes a pattern pick to onTextSelected.
        patterns.setAdapter(new BackgroundAdapter(getActivity()).setListener(this));
    }

    @Override
    public void onClick(View v) {
        // Drops button taps while no listener is set.
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            // Plain text maps to openPhotoTab, the frame style to openFrameTab and the filled box
            // to openTemplateTab; the listener decides what each one opens.
            case R.id.btn_text_style_plain:
                listener.openPhotoTab();
                break;
            case R.id.btn_text_style_frame:
                listener.openFrameTab();
                break;
            case R.id.btn_text_style_box:
                listener.openTemplateTab();
                break;
        }
    }

    @Override
    public void onTextSelected(String assetName) {
        // The asset name is passed on exactly as the adapter reports it, and is dropped when there
        // is no listener.
        if (listener != null) {
            listener.applyStickerBitmap(assetName);
        }
    }
}
