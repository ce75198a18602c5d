/*
 * Hosts the frame editing tab: a horizontal FramePatternAdapter list plus a ColorPicker child
 * fragment seeded with the frame's previous color. Pattern picks are forwarded to frameListener as
 * text. Colors from both the frame color callback and the picker callback go to onColorChanged.
 * onViewCreated calls setupFramePicker, which wires the list and the expand button first and adds
 * the picker only when arguments exist.
 */
package dallavan.com.photoblender.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;
import com.lib.collageview.utils.LogUtils;

import dallavan.com.photoblender.adapter.editor.FramePatternAdapter;
import dallavan.com.photoblender.adapter.editor.SpacingDecoration;
import dallavan.com.photoblender.listener.PatternColorListener;

public class FrameEditorFragment extends MenuHostFragment
    implements PatternColorListener, FrameColorFragment.FrameColorListener, colorpicker.widget.view.ColorPickerListener {
  private static final String TAG =
      FrameEditorFragment.class.getSimpleName();
  private RecyclerView recyclerView;
  private FramePatternAdapter frameAdapter;
  /**
   * Target of all forwarded frame changes. It is null until setListener is called, and every
   * callback checks it before forwarding.
   */
  private FrameListener frameListener;

  /**
   * Color route from FrameColorFragment. It ends at the same onColorChanged as
   * onBorderColorPicked.
   */
  @Override public void onFrameColorChanged(int colorCode) {
    if (frameListener != null) {
      frameListener.onColorChanged(colorCode);
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view =
        inflater.inflate(R.layout.fragment_tab_frame_editor, null,
            false);
    LogUtils.log("TABBORDER ");
    return view;
  }

  /**
   * Requires the inflated view. The list and the expand button are wired even when the arguments
   * check below returns early; only the picker is skipped.
   */
  public void setupFramePicker() {
    setMenuListener(findOptionFragment());
    frameAdapter = new FramePatternAdapter(getActivity());
    frameAdapter.setListener(this);
    LinearLayoutManager mLayoutManager =
        new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
    recyclerView = (RecyclerView) getView().findViewById(R.id.listFramePattern);
    recyclerView.addItemDecoration(new SpacingDecoration(2));

    recyclerView.setLayoutManager(mLayoutManager);
    recyclerView.setAdapter(frameAdapter);

    // The expand button requests menu item 0 from the host menu listener, if one is set.
    getView().findViewById(R.id.ivExpand).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(getListener()!=null){
          getListener().onMenuItemSelected(0);
        }
      }
    });
    if (getArguments() == null) {
      return;
    }

        // getInt yields 0 when the key is absent, so the picker then starts from 0.
        int prevBorderColor = getArguments().getInt("EXTRA_COLOR_FRAME_COLLAGEVIEW");

    // Registers this fragment as the new picker's ColorPickerListener, so picked colors land in
    // onBorderColorPicked's path to frameListener.
    Fragment tmpFragment = new colorpicker.widget.view.ColorPicker()
        .setListener((colorpicker.widget.view.ColorPickerListener) this);

    // The arguments are attached before the transaction is committed, so they are in place when
    // the picker fragment is created. The transparent option is always requested.
    Bundle bundle = new Bundle();
    bundle.putInt("EXTRA_PREV_BORDER_COLOR", prevBorderColor);
    bundle.putBoolean("EXTRA_HAS_TRANSPARENT_COLOR", true);
    tmpFragment.setArguments(bundle);
    // replace removes any fragment already in the container, so running setup again still leaves a
    // single picker there.
    getChildFragmentManager().beginTransaction()
        .replace(R.id.container_color_picker, tmpFragment)
        .commit();
  }

  /**
   * Pattern names from the list are forwarded to the listener as text.
   */
  @Override public void onPatternSelected(String text) {
    if (frameListener != null) {
      frameListener.onTextChanged(text);
    }
  }

  @Override public void onBorderColorPicked(int colorCode) {
    if (frameListener != null) {
      frameListener.onColorChanged(colorCode);
    }
  }

  @Override public void onViewCreated(View view,
      @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    LogUtils.log(TAG, "1 view=" + view);
    if (view == null) {
      return;
    }

    setupFramePicker();

    // Consumes clicks so they do not reach the views below
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
      }
    });
  }

  /**
   * Returns this so construction and wiring can be chained.
   */
  public FrameEditorFragment setListener(FrameListener listener) {
    this.frameListener = listener;
    return this;
  }

  public interface FrameListener {
    void onTextChanged(String text);

    void onColorChanged(int colorCode);
  }
}
