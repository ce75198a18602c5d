package dallavan.com.photoblender.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.appstore.photocadre.R;

import f.a.a.b_2;
import f.a.a.d_2;

/**
 * Tab hosting a colour picker; colours that reach r(int) are passed on to the ColorListener.
 */
public class ColorBlurTabFragment extends MenuHostFragment implements d_2 {

    private static final String TAG = ColorBlurTabFragment.class.getSimpleName();

    private ColorListener listener4;

    public interface ColorListener {
        void onColorPicked(int color);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return inflater.inflate(R.layout.fragment_tab_color_blur, null, false);
    }

    public void initViews() {
        // The editor fragment must implement MenuListener, or this cast throws ClassCastException.
        setMenuListener((MenuListener) findEditorFragment());
        d1().findViewById(R.id.ivExpand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    // Index 1 identifies this tab to the menu listener; each tab sends its own
                    // index.
                    getListener().onMenuItemSelected(1);
                }
            }
        });

        Fragment colorFragment = new b_2().a(this);
        Bundle arg = new Bundle();
        // The picker gets its own arguments bundle with EXTRA_HAS_TRANSPARENT_COLOR set to false.
        arg.putBoolean("EXTRA_HAS_TRANSPARENT_COLOR", false);
        colorFragment.r(arg);

        D0().a().b(R.id.container_color_picker, colorFragment)
                .f();
    }

    @Override
    public void r(int colorSelected) {
        if (listener4 != null)
            listener4.onColorPicked(colorSelected);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view == null) return;
        initViews();
        // Swallow touches so they don't fall through to the views underneath.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public ColorBlurTabFragment setListener(ColorListener listener) {
        this.listener4 = listener;
        return this;
    }

}
