/*
 * Builds a Confirm/Exit alert with yes and no buttons in the white dialog theme. Only yes reaches
 * the listener; no and the back key just dismiss the dialog.
 */
package dallavan.com.photoblender.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.appstore.photocadre.R;

/**
 * Asks whether to leave the screen; yes hands over to the listener.
 */
public class ConfirmDialogHelper extends DialogFragment {
    /**
     * Kept only in a field, so it is null if the system recreates the dialog; the null check in
     * the yes handler covers that case.
     */
    private ConfirmDialogListener listener;

    public static ConfirmDialogHelper newInstance(ConfirmDialogListener listener) {
        ConfirmDialogHelper dialog = new ConfirmDialogHelper();
        dialog.listener = listener;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext(), R.style.MyDialogThemeWhite)
                .setTitle(R.string.Confirm)
                .setMessage(R.string.exit)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onFinishRequested();
                        }
                    }
                })
                .setNegativeButton(R.string.no, null)
                .create();
    }

    public interface ConfirmDialogListener {
        void onFinishRequested();
    }
}
