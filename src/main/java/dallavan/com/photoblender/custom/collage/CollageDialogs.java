/*
 * Builds and shows an AlertDialog with the given message and one OK button. onOk runs when OK is
 * pressed; a null listener just lets the button dismiss the dialog.
 */
package dallavan.com.photoblender.custom.collage;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class CollageDialogs {
    /**
     * A message with one OK button.
     */
    public static void showDialog(Activity activity, String message, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onOk)
                .show();
    }
}
