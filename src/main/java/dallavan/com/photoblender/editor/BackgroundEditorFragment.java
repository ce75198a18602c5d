/*
 * Hosts the background editing tab. Once arguments exist, it fills a horizontal list from
 * BackgroundAdapter and attaches a color picker seeded with the stored background color.
 * Selections from the adapter and the picker come back through the listener callbacks here and are
 * forwarded to backgroundListener: text as a pattern asset name and ints as a color.
 * setupColorPicker needs both the inflated view and the arguments, so onViewCreated calls it only
 * after the arguments check passes.
 */
package dallavan.com.photoblender.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;
import com.lib.collageview.utils.LogUtils;

import dallavan.com.photoblender.adapter.editor.BackgroundAdapter;
import dallavan.com.photoblender.adapter.editor.SpacingDecoration;
import dallavan.com.photoblender.listener.ColorChangeListener;
import dallavan.com.photoblender.listener.TextChangeListener;

/**
 * Background tab: a horizontal list of backgrounds plus a color picker. Colors from both reach
 * backgroundListener through onBackgroundColorChanged.
 */
public class BackgroundEditorFragment extends MenuHostFragment
    implements TextChangeListener, ColorChangeListener, colorpicker.widget.view.ColorPickerListener {
  /**
   * Tag used for the setup log line.
   */
  private static final String TAG = BackgroundEditorFragment.class.getSimpleName();
  private RecyclerView recyclerView;
  private BackgroundAdapter colorAdapter;
  /**
   * Receives pattern and color changes. It stays null until setListener is called, and each
   * callback skips forwarding while it is null.
   */
  private BackgroundListener backgroundListener;

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_tab_background_editor, null,
        false);
  }

  /**
   * Needs getView() and getArguments() to be non-null. The adapter gets this fragment as its
   * listener, so list picks arrive in the callbacks below.
   */
  public void setupColorPicker() {
    setMenuListener(findOptionFragment());
    colorAdapter = new BackgroundAdapter(getActivity());
    colorAdapter.setListener(this);
    LinearLayoutManager mLayoutManager =
        new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
    recyclerView = (RecyclerView) getView().findViewById(R.id.listBackgroundEditor);
    recyclerView.addItemDecoration(new SpacingDecoration(2));
    recyclerView.setLayoutManager(mLayoutManager);
    recyclerView.setAdapter(colorAdapter);
    // Bundle.getInt returns 0 when the key is missing, so the picker is then seeded with 0.
    int prevBorderColor = getArguments().getInt("EXTRA_BG_COLLAGEVIEW_COLOR_1");
    LogUtils.log(TAG, "onColorSelected prevBgColor=" + prevBorderColor + "_|_NO_COLOR_VALUE=30212");

    // The expand button asks the host menu listener for menu item 1 and does nothing if no
    // listener is set.
    getView().findViewById(R.id.ivExpand).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(getListener()!=null){
          getListener().onMenuItemSelected(1);
        }
      }
    });

      // Places the picker in container_color_picker, starting from the stored color. Its results
      // return through this fragment's ColorPickerListener callbacks.
      colorpicker.widget.view.ColorPicker.attach(getActivity(), R.id.container_color_picker,
          prevBorderColor, true, this);
  }

  /**
   * Forwards a selected list entry as the background pattern asset name.
   */
  @Override public void onTextSelected(String text) {
    if (backgroundListener != null) {
      backgroundListener.onBackgroundPatternChanged(text);
    }
  }

  /**
   * Same target as onColorSelected, so both color routes reach backgroundListener identically.
   */
  @Override public void onBorderColorPicked(int colorCode) {
    if (backgroundListener != null) {
      backgroundListener.onBackgroundColorChanged(colorCode);
    }
  }

  @Override public void onColorSelected(int colorCode) {
    if (backgroundListener != null) {
      backgroundListener.onBackgroundColorChanged(colorCode);
    }
  }

  @Override public void onViewCreated(View view,
      @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Without arguments, the list, the picker and the click consumer are all left unset.
    if (getArguments() == null) {
      return;
    }

    setupColorPicker();

    // Consumes clicks so they do not reach the views below
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
      }
    });
  }

  /**
   * Returns this so creation and wiring can be chained, e.g. new
   * BackgroundEditorFragment().setListener(l).
   */
  public BackgroundEditorFragment setListener(BackgroundListener listener) {
    this.backgroundListener = listener;
    return this;
  }

  public interface BackgroundListener {
    void onBackgroundPatternChanged(String assetName);

    void onBackgroundColorChanged(int colorCode);
  }
}
