/*
 * Sticker opacity slider: a SeekBar limited to 0..255, started from the OPACITY argument, with
 * every progress change passed to the OpacityListener.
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

import dallavan.com.photoblender.fragment.BaseFragment;

public class OpacityStickerFragment extends BaseFragment
    implements AppCompatSeekBar.OnSeekBarChangeListener {
  public static final String OPACITY_KEY = "OPACITY";
  private OpacityListener listener;
  private AppCompatSeekBar opacitySeekBar;

  /**
   * Needs onViewCreated to have run first, because opacitySeekBar is assigned there.
   */
  public void setOpacityProgress(int opacity) {
    opacitySeekBar.setProgress(opacity);
  }

  public interface OpacityListener {
    void onOpacityChanged(int opacity);
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_opacity_sticker_editor, container,
        false);
  }

  @Override public void onViewCreated(View view,
      @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Arguments must be present. A missing key gives full opacity, 255.
    int opacity = getArguments().getInt(OPACITY_KEY, 0xFF);

    opacitySeekBar = (AppCompatSeekBar) view.findViewById(R.id.sb_opacity_sticker);
    opacitySeekBar.setThumb(getResources().getDrawable(R.drawable.ic_oval_black));
    opacitySeekBar.getProgressDrawable()
        .setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
    LogUtils.log("Opacity " + opacity);
    // The listener is attached before setMax and setProgress, so the initial value is reported to
    // it too whenever it changes the progress. setMax must come before setProgress: if the layout
    // leaves max at its default of 100, setProgress(200) would be clamped to 100.
    opacitySeekBar.setOnSeekBarChangeListener(this);
    opacitySeekBar.setMax(0xFF);
    opacitySeekBar.setProgress(opacity);
  }

  @Override public void releaseResources() {

  }

  public OpacityStickerFragment setOpacityListener(OpacityListener listener) {
    this.listener = listener;
    return this;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // fromUser is ignored, so programmatic changes such as setOpacityProgress are reported as
    // well.
    if (listener != null) {
      listener.onOpacityChanged(progress);
    }
  }

  @Override public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override public void onStopTrackingTouch(SeekBar seekBar) {

  }
}
