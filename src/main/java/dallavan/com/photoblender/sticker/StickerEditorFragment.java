package dallavan.com.photoblender.sticker;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.i0;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import dallavan.com.photoblender.adapter.sticker.StickerAdapter;

/**
 * Sticker editing panel with a sticker list and an opacity bar. It reports through StickerListener
 * and DoneListener.
 */
public class StickerEditorFragment extends Fragment implements DiscreteSeekBar.OnProgressChangeListener, View.OnClickListener {

    private RecyclerView editorList;
    private StickerAdapter.StickerListener stickerListener;
    private DiscreteSeekBar opacitySeekBar;
    private int initialOpacity = 0;
    private DoneListener doneListener;

    private void setupAdapter() {
        LinearLayoutManager layout = new LinearLayoutManager(E0(), RecyclerView.HORIZONTAL, false);
        editorList.setLayoutManager(layout);
        StickerAdapter adapter = new StickerAdapter(x0()).setListener(stickerListener);
        editorList.setAdapter(adapter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_editer, container, false);
    }

    @Override
    public void onViewCreated(View view, @i0 Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setupAdapter();
    }

    /**
     * The keyboard is hidden 120 ms later, on the looper of the calling thread. By then x0() can
     * be null, so the runnable checks it before use.
     */
    @Override
    public void A1() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            public void run() {
                if(x0() == null) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) x0().getSystemService(Context.INPUT_METHOD_SERVICE);

                // hide the keyboard
                if (x0().getCurrentFocus() != null)
                    imm.hideSoftInputFromWindow(x0().getCurrentFocus().getWindowToken(), 0);
            }

        }, 120);
        super.A1();
    }

    private void initViews() {
        editorList = d1().findViewById(R.id.editer_rview);
        d1().findViewById(R.id.btn_done).setOnClickListener(this);
        opacitySeekBar = d1().findViewById(R.id.sticker_opacity_seekbar);
        // The bar is offset by 20 (35 - 15), so max is 255 - 20 = 235.
        opacitySeekBar.setMax(255 - (35 - 15));
        // The start position is initialOpacity less 20. For example, opacity 200 puts the thumb at
        // 180.
        opacitySeekBar.setProgress(initialOpacity - (35 - 15));
        opacitySeekBar.setOnProgressChangeListener(this);
    }


    /**
     * opacity is the sticker's current value and sets where the bar starts.
     */
    public static StickerEditorFragment newInstance(Bundle savedInstanceState, StickerAdapter.StickerListener l, DoneListener doneListener, int opacity) {

        StickerEditorFragment fragment = new StickerEditorFragment();
        fragment.stickerListener = l;
        fragment.r(savedInstanceState);
        fragment.initialOpacity = opacity;
        fragment.doneListener = doneListener;

        return fragment;
    }


    @Override
    public void h(Bundle savedInstanceState) {
        super.h(savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_done:
                if (doneListener != null) {
                    doneListener.onDone();
                }
                break;
        }
    }


    public interface DoneListener {
        void onDone();
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        // Only changes made by the user reach the sticker, so moving the bar from code reports
        // nothing.
        if (stickerListener != null) {
            if (fromUser) {
                stickerListener.onStickerOpacityChanged(value);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

    }
}
