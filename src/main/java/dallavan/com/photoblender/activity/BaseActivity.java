/*
 * Base activity that configures the shared Universal Image Loader, asks for one permission at a
 * time with an optional explanation dialog, and sets the light status bar flag. The explanation
 * dialog is kept in a field so onStop can close it when the activity stops.
 * PERMISSION_REQUEST_CODE is the request code that subclasses pass along with their permission
 * prompts.
 */
package dallavan.com.photoblender.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.appstore.photocadre.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class BaseActivity extends AppCompatActivity {
    /**
     * Shared with subclasses; MainActivity passes it to the denial dialog and matches it again in
     * onActivityResult.
     */
    protected static final int PERMISSION_REQUEST_CODE = 101;
    /**
     * Holds the most recent dialog opened by showRationaleDialog.
     */
    private AlertDialog rationaleDialog;

    /**
     * Configures the shared ImageLoader instance. MainActivity calls this on every onCreate, before
     * its resource loading uses that instance.
     */
    public void initImageLoader() {
        // Images fade in over 200 ms and, by default, are cached neither in memory nor on disk.
        com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(200))
                .cacheOnDisk(false)
                .cacheInMemory(false)
                .build();
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);

        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        // LIFO serves the newest display requests first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.defaultDisplayImageOptions(options);

        // ImageLoader ignores init on an instance that is already configured, so calls after the
        // first keep the first configuration.
        ImageLoader.getInstance().init(config.build());
    }


    protected void requestPermissionWithRationale(final String permission, final String rationaleMessage,
                                                  final int requestCode) {
        // The system returns true after an earlier denial made without "don't ask again". The
        // explanation dialog then appears, its OK button makes the request, and Cancel has a null
        // listener, so it just closes the dialog.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            showRationaleDialog(getString(R.string.permission_title_rationale), rationaleMessage,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ActivityCompat.requestPermissions(BaseActivity.this, new String[]{permission}, requestCode);
                        }
                    }, getString(R.string.label_ok), null, getString(R.string.label_cancel));
        } else {
            // The result arrives in onRequestPermissionsResult with the same requestCode.
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the dialog when the activity stops, so it does not stay attached to a hidden
        // window.
        if (rationaleDialog != null && rationaleDialog.isShowing()) {
            rationaleDialog.dismiss();
        }
    }

    protected void showRationaleDialog(@Nullable final String title, @Nullable final String message,
                                       @Nullable final DialogInterface.OnClickListener onPositiveButtonClicked,
                                       @NonNull final String labelPositiveButton,
                                       @Nullable final DialogInterface.OnClickListener onNegativeButtonClicked,
                                       @NonNull final String labelNegativeButton) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogThemeWhite);

        builder.setTitle(title).setMessage(message).setPositiveButton(labelPositiveButton, onPositiveButtonClicked)
                .setNegativeButton(labelNegativeButton, onNegativeButtonClicked);
        // show() builds and displays the dialog, and the returned instance is kept for onStop.
        rationaleDialog = builder.show();
    }

    protected void setImmersiveMode(Activity activity) {
        // The light status bar flag exists from API 23; on older versions nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int uiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();
            // The OR keeps the flags already set on the decor view.
            uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }
}
