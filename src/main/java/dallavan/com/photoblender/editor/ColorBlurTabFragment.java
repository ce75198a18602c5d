/*
 * Sets up a colour tab in the editor. When the view is created, initViews points the expand icon
 * at the menu listener from findEditorFragment. It then puts a ColorPicker child fragment, with
 * this tab as its listener, into the picker container. The outgoing ColorListener comes from
 * setListener and may be null; picked colours are then dropped.
 */
package dallavan.com.photoblender.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.appstore.photocadre.R;

import colorpicker.widget.view.ColorPicker;
import colorpicker.widget.view.ColorPickerListener;

/**
 * Tab hosting a colour picker; colours that reach onBorderColorPicked(int) are passed on to the ColorListener.
 */
public class ColorBlurTabFragment extends MenuHostFragment implements ColorPickerListener {

    private static final String TAG = ColorBlurTabFragment.class.getSimpleName();

    /**
     * Null until setListener is called; onBorderColorPicked checks for that before forwarding.
     */
    private ColorListener colorListener;

    public interface ColorListener {
        void onColorPicked(int color);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Inflated with a null root, so the XML root's layout parameters are not resolved against
        // any container.
        return inflater.inflate(R.layout.fragment_tab_color_blur, null, false);
    }

    public void initViews() {
        // Must run before the expand icon can be tapped, since its handler reads getListener() and
        // skips the call while that is null.
        setMenuListener(findEditorFragment());
        getView().findViewById(R.id.ivExpand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    // 1 is the index this tab reports to the menu listener; the other tabs report
                    // 0, 2 and 3.
                    getListener().onMenuItemSelected(1);
                }
            }
        });

        Fragment colorFragment = new ColorPicker().setListener(this);
        Bundle arg = new Bundle();
        // The child picker receives false under "EXTRA_HAS_TRANSPARENT_COLOR" through its
        // arguments bundle, set before the transaction attaches it.
        arg.putBoolean("EXTRA_HAS_TRANSPARENT_COLOR", false);
        colorFragment.setArguments(arg);

        // replace, not add, so a second initViews swaps the picker in the container instead of
        // stacking another one on top.
        getChildFragmentManager().beginTransaction().replace(R.id.container_color_picker, colorFragment)
                .commit();
    }

    @Override
    public void onBorderColorPicked(int colorSelected) {
        if (colorListener != null)
            colorListener.onColorPicked(colorSelected);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Guard kept so initViews, which calls getView(), is never reached without a view.
        if (view == null) return;
        initViews();
        // Swallow touches so they don't fall through to the views underneath.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Returns this so it can be chained right after construction.
     */
    public ColorBlurTabFragment setListener(ColorListener listener) {
        this.colorListener = listener;
        return this;
    }

}
