/*
 * Edits a blur radius with one seek bar limited to 0 to 40. The saved value is restored from
 * KEY_RADIUS_BLUR. Unlike the margin tab, the value is saved and reported only when the finger
 * lifts, in onStopTrackingTouch, not on every step. The expand icon reports index 0 to the menu
 * listener from findEditorFragment.
 */
package dallavan.com.photoblender.editor;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.appstore.photocadre.R;
import com.lib.collageview.utils.LogUtils;

import dallavan.com.photoblender.util.SettingsStore;

public class RadiusBlurFragment extends MenuHostFragment implements SeekBar.OnSeekBarChangeListener {

    private static final String TAG = RadiusBlurFragment.class.getSimpleName();

    /**
     * Null until setListener; onStopTrackingTouch checks it before calling.
     */
    private RadiusListener radiusListener;
    private AppCompatSeekBar radiusBar;

    public interface RadiusListener {

        void onRadiusChanged(int newRadius, int baseValue, int maxValue);
    }

    public static RadiusBlurFragment newInstance() {
        RadiusBlurFragment fragment = new RadiusBlurFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_radius_blur, null, false);
    }

    public void initViews() {
        setMenuListener(findEditorFragment());
        getView().findViewById(R.id.ivExpand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onMenuItemSelected(0);
                }
            }
        });
        radiusBar = getView().findViewById(R.id.discreteRadiusBlur);
        radiusBar.setThumb(getResources().getDrawable(R.drawable.ic_oval_black));
        radiusBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.color_text), PorterDuff.Mode.SRC_IN);
        // setMax comes before setProgress, so the restored value is clamped to 40; a stored 55
        // would show as 40.
        radiusBar.setMax(40);
        int radius = SettingsStore.getInstance().getInt("KEY_RADIUS_BLUR", 0);
        radiusBar.setProgress(radius);
        // The listener is attached after the restore, so setting the initial progress triggers no
        // callback.
        radiusBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Left empty so that dragging neither saves nor notifies; only the release does.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The stop callback carries no progress argument, so the final value is read from the bar.
        int progress = seekBar.getProgress();
        LogUtils.log(TAG, "onStopTrackingTouch=" + progress);
        if (seekBar.getId() == R.id.discreteRadiusBlur) {
            SettingsStore.getInstance().putInt("KEY_RADIUS_BLUR", progress);
            if (radiusListener != null)
                radiusListener.onRadiusChanged(progress, 0, radiusBar.getMax());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Swallow touches so they don't fall through to the views underneath.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Returns this for chaining after newInstance().
     */
    public RadiusBlurFragment setListener(RadiusListener listener) {
        this.radiusListener = listener;
        return this;
    }

}
