/*
 * Shows a horizontal list of border patterns and a colour picker, and hands each pick to a
 * BorderListener. onViewCreated calls setupViews, which wires the list and the expand button, and
 * adds the colour picker only when arguments are present, starting it from the int under
 * EXTRA_BORDER_PHOTO_COLOR. Pattern picks arrive in onPatternPicked, colour picks in
 * onBorderColorPicked, and expand taps go to onExpandClicked; with no listener set each event is
 * dropped.
 */
package dallavan.com.photoblender.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;
import com.lib.collageview.utils.LogUtils;

import dallavan.com.photoblender.adapter.editor.BackgroundAdapter;
import dallavan.com.photoblender.adapter.editor.SpacingDecoration;
import dallavan.com.photoblender.fragment.BaseFragment;
import colorpicker.widget.view.ColorPicker;
import colorpicker.widget.view.ColorPickerListener;

public class BorderEditorFragment extends BaseFragment implements BackgroundAdapter.BackgroundSelectListener, ColorPickerListener {
    private static final String TAG = BorderEditorFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private BackgroundAdapter colorAdapter;


    private BorderListener listener;
    private AppCompatImageView expandButton;

    /**
     * Reads getView(), so it must run after onCreateView has returned a view, as onViewCreated
     * does. Returning early on missing arguments skips only the colour picker; the list and expand
     * button are already wired by then.
     */
    public void setupViews() {
        colorAdapter = new BackgroundAdapter(getActivity()).setListener(this);
        recyclerView =  getView().findViewById(R.id.recycle_view_backgound);
        recyclerView.addItemDecoration(new SpacingDecoration(2));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(colorAdapter);


        expandButton =   getView().findViewById(R.id.ivExpand);
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.debug(TAG, "on click expand button");
                if(listener != null) {
                    listener.onExpandClicked();
                }
            }
        });
        if (getArguments() == null) {
            return;
        }
        // Bundle.getInt returns 0 when the key is absent, so a bundle without this key starts the
        // picker at colour 0.
        int borderColor =getArguments().getInt("EXTRA_BORDER_PHOTO_COLOR");
        LogUtils.debug(TAG, "borderColor=" + borderColor);
        // This fragment is passed as the picker's listener, which is how colour picks reach
        // onBorderColorPicked.
        ColorPicker.attach(getActivity(), R.id.container_color_picker, borderColor, true,this);
    }

    @Override
    public void onPatternPicked(String assetName) {
        if(listener != null) {
            listener.onBorderPatternChanged(assetName);
        }
    }

    /**
     * The picked border colour is passed unchanged to onBorderColorChanged.
     */
    @Override
    public void onBorderColorPicked(int borderColor) {
        if(listener != null) {
            listener.onBorderColorChanged(borderColor);
        }
    }


    /**
     * Returns this so it can be chained after construction; the listener is read when each event
     * fires, so setting it later still takes effect.
     */
    public BorderEditorFragment setListener(BorderListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onBackPressed() {

    }


    public interface BorderListener {
        void onBorderPatternChanged(String assetName);
        void onBorderColorChanged(int borderColor);

        void onExpandClicked();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_ attributes from XML are not
        // applied.
        return inflater.inflate(R.layout.fragment_tab_path_border_editor, null, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        // An empty click listener makes the root clickable, so taps on blank areas are consumed
        // here rather than reaching views behind it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
