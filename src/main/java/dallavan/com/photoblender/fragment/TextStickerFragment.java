/*
 * A single-line text entry screen for a sticker, optionally prefilled with existing text. The
 * field and buttons are wired in onActivityCreated, which then focuses the field and opens the
 * keyboard. Save pops the screen and passes the text plus the update flag to the listener. The
 * keyboard is hidden after any button click and when the fragment stops.
 */
package dallavan.com.photoblender.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.appstore.photocadre.R;

public class TextStickerFragment extends BaseFragment implements View.OnClickListener {
    private EditText inputField;
    private TextInputListener resultListener;
    private String initialText;
    /**
     * Decides whether the field is prefilled, and is passed back as isUpdateText so the caller can
     * tell an edit from a new sticker.
     */
    private boolean hasInitialText;

    private void setupInputField() {
        inputField = getView().findViewById(R.id.txt_input);
    }

    private void setupButtons() {
        getView().findViewById(R.id.btn_close_input).setOnClickListener(this);
        getView().findViewById(R.id.btn_save_input).setOnClickListener(this);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) requireContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Values are stored in fields, not in fragment arguments.
     */
    public static TextStickerFragment newInstance(TextInputListener listener, String initialText, boolean isUpdateText) {
        TextStickerFragment dialog = new TextStickerFragment();
        dialog.resultListener = listener;
        dialog.initialText = initialText;
        dialog.hasInitialText = isUpdateText;
        return dialog;
    }

    @Override
    public void onStop() {
        // Hides the keyboard before the screen leaves view so it does not stay over the previous
        // screen.
        hideKeyboard(inputField);
        super.onStop();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ADJUST_NOTHING keeps the layout from resizing or panning when the keyboard opens.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setupInputField();
        setupButtons();
        if (hasInitialText) {
            inputField.setText(initialText);
        }
        // Single-line mode means Enter never adds a newline to the saved text.
        inputField.setSingleLine();
        // Focus must come first, because showSoftInput targets the focused field.
        inputField.requestFocus();
        showKeyboard();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close_input:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_save_input:
                // Without a listener, save only hides the keyboard and the screen stays open.
                if (resultListener != null) {
                    requireActivity().getSupportFragmentManager().popBackStack();
                    inputField.clearFocus();
                    // popBackStack is asynchronous, so the field can still be read after it is
                    // called.
                    resultListener.onTextSaved(inputField.getText().toString(), hasInitialText);
                }
                break;
        }
        // Runs for both buttons, after the back stack change.
        hideKeyboard(inputField);
    }

    @Override
    public void onDestroy() {
        inputField.clearFocus();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_input_text_sticker, container, false);
    }

    private void hideKeyboard(EditText view) {
        // The field is null if the view was never set up.
        if (view == null) {
            return;
        }
        if (view.isFocused()) {
            view.clearFocus();
        }
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field's window token identifies the window whose keyboard is hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onPageResume() {

    }

    public interface TextInputListener {
        void onTextSaved(String content, boolean isUpdateText);
    }
}
