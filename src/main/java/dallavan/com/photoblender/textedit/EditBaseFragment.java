/*
 * Base for the text editing option fragments: an empty refresh override and a listener interface
 * for index selection, cancel, confirm and dismiss.
 */
package dallavan.com.photoblender.textedit;

import dallavan.com.photoblender.fragment.BaseFragment;

public class EditBaseFragment extends BaseFragment {
    protected EditBaseFragment.OptionListener listener = null;

    @Override
    public void refresh() {
    }

    public interface OptionListener {
        void onIndexSelected(int index);

        void onCancel();

        void onConfirm();

        void onDismiss();
    }
}
