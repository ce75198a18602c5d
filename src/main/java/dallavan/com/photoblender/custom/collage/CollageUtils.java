package dallavan.com.photoblender.custom.collage;

import android.app.Activity;
import android.widget.Toast;

public class CollageUtils {
    /**
     * Shows a short toast in context, on the UI thread of activity.
     */
    public static void showToast(final Activity context, Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
