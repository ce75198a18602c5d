/*
 * Opacity slider for stickers, starting from AppSettings.stickerOpacity, that reports every
 * progress change to an OpacityListener. Views are bound in onViewCreated. hideBottomBar lets the
 * caller hide the panel's bottom bar once the view exists.
 */
package dallavan.com.photoblender.sticker;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.appstore.photocadre.R;

import dallavan.com.photoblender.fragment.BaseFragment;
import dallavan.com.photoblender.util.AppSettings;

public class StickerOpacityFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {

    public interface OpacityListener {
        void onOpacityChanged(int value);
    }

    private AppCompatSeekBar opacitySeekBar;
    private LinearLayout bottomBar;
    /**
     * Optional; progress changes are dropped when it is null.
     */
    private OpacityListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_opacity, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void initLayout() {

    }

    private void initViews() {
        opacitySeekBar = (AppCompatSeekBar) getView().findViewById(R.id.seekbar_opacity);
        bottomBar = (LinearLayout) getView().findViewById(R.id.bottombar_opacity_sticker);

        opacitySeekBar.setThumb(getResources().getDrawable(R.drawable.ic_oval));
        opacitySeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        // Set before setProgress; otherwise a stored opacity such as 180 would be clamped to the
        // default maximum of 100. Values above 225 are still clamped to 225.
        opacitySeekBar.setMax(225);
        opacitySeekBar.setProgress(AppSettings.stickerOpacity);
        // Attached last, so the initial setProgress is not reported back to the listener.
        opacitySeekBar.setOnSeekBarChangeListener(this);

    }


    public static StickerOpacityFragment newInstance(Bundle savedExtras, OpacityListener listener) {
        StickerOpacityFragment fragment = new StickerOpacityFragment();
        fragment.listener = listener;
        fragment.setArguments(savedExtras);
        return fragment;
    }

    public void hideBottomBar() {
        // bottomBar is assigned only in initViews, so this call works only after onViewCreated has
        // run.
        bottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // There is no fromUser check, so changes made in code after setup are reported as well as
        // drags.
        if (listener != null) {
            listener.onOpacityChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
