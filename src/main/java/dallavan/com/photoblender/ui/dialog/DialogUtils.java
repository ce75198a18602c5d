package dallavan.com.photoblender.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

public class DialogUtils {
    /**
     * A spinner with the message that the user cannot cancel. The caller shows it.
     */
    public static ProgressDialog createProgressDialog(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
