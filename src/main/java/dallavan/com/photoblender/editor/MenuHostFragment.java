/*
 * Base for bottom-menu fragments: it keeps a MenuListener and looks up the fragment in
 * R.id.bottom_menu of the parent fragment manager, returning it only when it is an EditorFragment
 * or an OptionFragment and null otherwise.
 */
package dallavan.com.photoblender.editor;

import androidx.fragment.app.Fragment;

import com.appstore.photocadre.R;

import dallavan.com.photoblender.fragment.BaseFragment;

public class MenuHostFragment extends BaseFragment {

    private MenuListener listener;

    /**
     * Returns null when the slot is empty or holds some other fragment type.
     */
    protected EditorFragment findEditorFragment() {
        Fragment fragment = getParentFragmentManager().findFragmentById(R.id.bottom_menu);
        if (fragment instanceof EditorFragment)
            return  ((EditorFragment) fragment);
        return null;
    }

    protected OptionFragment findOptionFragment() {
        Fragment fragment = getParentFragmentManager().findFragmentById(R.id.bottom_menu);
        if (fragment instanceof OptionFragment) {
            return ((OptionFragment) fragment);
        }
        return null;
    }

    public MenuListener getListener() {
        return listener;
    }

    public void setMenuListener(MenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBackPressed() {

    }

    public interface MenuListener {
        void onMenuItemSelected(int itemId);
    }
}
