/*
 * Sticker editing panel with a horizontal sticker list, an opacity slider and a done button.
 * Sticker picks and opacity changes both go to the StickerListener given to newInstance. The done
 * tap goes to a separate DoneListener. Views are bound in onViewCreated before the adapter is
 * attached. Each resume also hides the soft keyboard after a short delay.
 */
package dallavan.com.photoblender.sticker;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import dallavan.com.photoblender.adapter.sticker.StickerAdapter;

public class StickerEditorFragment extends Fragment implements DiscreteSeekBar.OnProgressChangeListener, View.OnClickListener {

    private RecyclerView editorList;
    private StickerAdapter.StickerListener stickerListener;
    private DiscreteSeekBar opacitySeekBar;
    /**
     * Opacity as passed by the caller; the slider shows it shifted down by 20.
     */
    private int initialOpacity = 0;
    private DoneListener doneListener;

    private void setupAdapter() {
        LinearLayoutManager layout = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        editorList.setLayoutManager(layout);
        // Built with the activity as context; the listener set here receives sticker picks from
        // the list.
        StickerAdapter adapter = new StickerAdapter(getActivity()).setListener(stickerListener);
        editorList.setAdapter(adapter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_editer, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setupAdapter();
    }

    /**
     * The keyboard is hidden 120 ms later, on the looper of the calling thread. By then getActivity() can
     * be null, so the runnable checks it before use.
     */
    @Override
    public void onResume() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            public void run() {
                if(getActivity() == null) {
                    return;
                }
                // The keyboard is hidden only when some view holds focus, since the window token
                // comes from the focused view.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                // hide the keyboard
                if (getActivity().getCurrentFocus() != null)
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }

        }, 120);
        super.onResume();
    }

    private void initViews() {
        editorList = getView().findViewById(R.id.editer_rview);
        getView().findViewById(R.id.btn_done).setOnClickListener(this);
        opacitySeekBar = getView().findViewById(R.id.sticker_opacity_seekbar);
        // Range shifts by 35 − 15 = 20: max becomes 235, and an initialOpacity of 255 puts the
        // thumb at 235, while 20 puts it at 0.
        opacitySeekBar.setMax(255 - (35 - 15));
        opacitySeekBar.setProgress(initialOpacity - (35 - 15));
        // Set after setProgress, so the starting position does not reach onProgressChanged.
        opacitySeekBar.setOnProgressChangeListener(this);
    }


    public static StickerEditorFragment newInstance(Bundle savedInstanceState, StickerAdapter.StickerListener l, DoneListener doneListener, int opacity) {

        StickerEditorFragment fragment = new StickerEditorFragment();
        fragment.stickerListener = l;
        // The given bundle becomes the fragment's arguments bundle, and may be null.
        fragment.setArguments(savedInstanceState);
        fragment.initialOpacity = opacity;
        // Like the other listeners, kept only in a field, not in the arguments.
        fragment.doneListener = doneListener;

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        // Only the done button is wired to this handler in initViews.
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
        if (stickerListener != null) {
            // Only user drags are forwarded, and each step of a drag is sent; the value is the
            // slider's own value as given.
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
