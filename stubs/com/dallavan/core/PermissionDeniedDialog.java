// Small stand-in for the maker's com.dallavan.core PermissionDeniedDialog, written from its
// callers: explains that storage access was denied. "Settings" opens the app's settings page for
// requestCode (the caller asks again when that result comes back); "Close" runs the caller's
// listener.
package com.dallavan.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

public final class PermissionDeniedDialog {
    private PermissionDeniedDialog() {
    }

    public static void show(final Activity activity, final int requestCode, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Permission denied")
                .setMessage("The app needs access to your photos and storage to open and save pictures. "
                        + "You can allow it in the app settings.")
                .setCancelable(false)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton("Close", listener)
                .show();
    }
}
