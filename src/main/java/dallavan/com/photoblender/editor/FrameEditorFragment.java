package dallavan.com.photoblender.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.i0;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;
import com.lib.collageview.util.LogUtils;

import dallavan.com.photoblender.adapter.editor.FramePatternAdapter;
import dallavan.com.photoblender.adapter.editor.SpacingDecoration;
import dallavan.com.photoblender.listener.PatternColorListener;

/**
 * Frame tab: a list of patterns and a color picker. Patterns go to onTextChanged. Colors from the
 * picker and from FrameColorFragment both go to onColorChanged.
 */
public class FrameEditorFragment extends MenuHostFragment
    implements PatternColorListener, FrameColorFragment.FrameColorListener, f.a.a.d_2 {
  private static final String TAG =
      FrameEditorFragment.class.getSimpleName();
  private RecyclerView recyclerView;
  private FramePatternAdapter frameAdapter;
  private FrameEditorFragment.FrameListener listener3;

  @Override public void onFrameColorChanged(int colorCode) {
    if (listener3 != null) {
      listener3.onColorChanged(colorCode);
    }
  }

  @i0 @Override
  public View onCreateView(LayoutInflater inflater, @i0 ViewGroup container,
      @i0 Bundle savedInstanceState) {
    View view =
        inflater.inflate(R.layout.fragment_tab_frame_editor, null,
            false);
    LogUtils.log("TABBORDER ");
    return view;
  }

  public void setupFramePicker() {
    // findOptionFragment's result must implement MenuListener, or this cast throws
    // ClassCastException.
    setListener((MenuListener) findOptionFragment());
    frameAdapter = new FramePatternAdapter(x0());
    frameAdapter.setListener(this);
    LinearLayoutManager mLayoutManager =
        new LinearLayoutManager(x0(), LinearLayoutManager.HORIZONTAL, false);
    recyclerView = (RecyclerView) d1().findViewById(R.id.listFramePattern);
    recyclerView.addItemDecoration(new SpacingDecoration(2));

    recyclerView.setLayoutManager(mLayoutManager);
    recyclerView.setAdapter(frameAdapter);

    // Wired before the argument check, so expand (menu item 0) still works when the fragment has
    // no arguments.
    d1().findViewById(R.id.ivExpand).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(getListener()!=null){
          getListener().onMenuItemSelected(0);
        }
      }
    });
    // With no arguments the pattern list is set up but the color picker is never placed.
    if (C0() == null) {
      return;
    }

        // getInt without a default gives 0 when the key is absent.
        int prevBorderColor = C0().getInt("EXTRA_COLOR_FRAME_COLLAGEVIEW");

    Fragment tmpFragment = new f.a.a.b_2()
        .a((f.a.a.d_2) this);

    Bundle bundle = new Bundle();
    bundle.putInt("EXTRA_PREV_BORDER_COLOR", prevBorderColor);
    bundle.putBoolean("EXTRA_HAS_TRANSPARENT_COLOR", true);
    tmpFragment.r(bundle);
    D0().a()
        .b(R.id.container_color_picker, tmpFragment)
        .f();
  }

  /**
   * The chosen pattern is passed to the listener as text.
   */
  @Override public void onPatternSelected(String text) {
    if (listener3 != null) {
      listener3.onTextChanged(text);
    }
  }

  /**
   * Same target as onFrameColorChanged, so the listener cannot tell which picker sent the color.
   */
  @Override public void r(int colorCode) {
    if (listener3 != null) {
      listener3.onColorChanged(colorCode);
    }
  }

  @Override public void onViewCreated(View view,
      @i0 Bundle savedInstanceState) {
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

  public FrameEditorFragment setFrameListener(FrameListener listener) {
    this.listener3 = listener;
    return this;
  }

  public interface FrameListener {
    void onTextChanged(String text);

    void onColorChanged(int colorCode);
  }
}
