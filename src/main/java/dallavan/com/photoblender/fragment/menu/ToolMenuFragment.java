/*
 * Inflates a panel of thirteen buttons for the selected collage photo and turns each tap into one
 * CollageToolListener call. getVisibleHeight lets the host read how tall the panel is on screen.
 * The listener is set with setListener after newInstance. Taps that arrive while it is unset are
 * dropped.
 */
package dallavan.com.photoblender.fragment.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.appstore.photocadre.R;

import dallavan.com.photoblender.fragment.BaseFragment;
import dallavan.com.photoblender.listener.CollageToolListener;

/**
 * Bottom panel for the selected photo of a collage: one button per CollageToolListener action.
 */
public class ToolMenuFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Adding a button means adding its id here, to fragment_tool_menu and as a case in onClick. A
     * missing layout id makes onViewCreated throw, and a missing case makes the tap do nothing.
     */
    private static final int[] BUTTONS = {R.id.btn_tool_replace, R.id.btn_tool_filter,
            R.id.btn_tool_border, R.id.btn_tool_rotate, R.id.btn_tool_mirror_90,
            R.id.btn_tool_mirror, R.id.btn_tool_flip, R.id.btn_tool_up, R.id.btn_tool_down,
            R.id.btn_tool_left, R.id.btn_tool_right, R.id.btn_tool_reset, R.id.btn_tool_delete};
    /**
     * A field only. A copy the system recreates starts with it null, so onClick returns at once.
     */
    private CollageToolListener listener;

    public static ToolMenuFragment newInstance() {
        return new ToolMenuFragment();
    }

    /**
     * Returns this so the call chains onto newInstance().
     */
    public ToolMenuFragment setListener(CollageToolListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Height of the panel on screen, 0 before it is laid out or when it has no view.
     */
    public int getVisibleHeight() {
        // getView() is null before onCreateView has run and after the view is destroyed. Even with
        // a view, the height stays 0 until the first layout pass. Because commit() runs later, a
        // call made right after the panel's transaction is committed returns 0.
        return getView() == null ? 0 : getView().getHeight();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tool_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (int id : BUTTONS) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener, every button is inert.
        if (listener == null) {
            return;
        }
        // Ids not listed here fall through with no effect.
        switch (v.getId()) {
            case R.id.btn_tool_replace:
                listener.openGalleryForCurrent();
                break;
            case R.id.btn_tool_filter:
                listener.openFilterFragment();
                break;
            case R.id.btn_tool_border:
                listener.onChangedBorderPhoto();
                break;
            case R.id.btn_tool_rotate:
                listener.rotatePhoto();
                break;
            case R.id.btn_tool_mirror_90:
                listener.onMirror90Photo();
                break;
            case R.id.btn_tool_mirror:
                listener.mirrorPhoto();
                break;
            case R.id.btn_tool_flip:
                listener.onFlipPhoto();
                break;
            case R.id.btn_tool_up:
                listener.onMoveUpPhoto();
                break;
            case R.id.btn_tool_down:
                listener.onMoveDownPhoto();
                break;
            case R.id.btn_tool_left:
                listener.onMoveLeftPhoto();
                break;
            case R.id.btn_tool_right:
                listener.onMoveRightPhoto();
                break;
            // Reset and delete go straight to the listener; nothing here asks for confirmation.
            case R.id.btn_tool_reset:
                listener.resetCollage();
                break;
            case R.id.btn_tool_delete:
                listener.onDeletePhoto();
                break;
        }
    }
}
