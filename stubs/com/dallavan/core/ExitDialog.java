// Small stand-in for the maker's com.dallavan.core ExitDialog, written from its callers: a dialog
// asking whether to leave the app; "yes" calls OnExitListener.onExit. It shows no ad.
package com.dallavan.core;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class ExitDialog {
    private final Activity activity;
    private final OnExitListener listener;
    private final boolean cancelable;
    private AlertDialog dialog;

    private ExitDialog(Builder builder) {
        activity = builder.activity;
        listener = builder.listener;
        cancelable = builder.cancelable;
    }

    /**
     * Shows the dialog. Returns false when it could not be shown: the activity is finishing or the
     * dialog is already on screen.
     */
    public boolean show() {
        if (activity.isFinishing() || (dialog != null && dialog.isShowing())) {
            return false;
        }
        dialog = new AlertDialog.Builder(activity)
                .setMessage("Do you want to exit?")
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onExit();
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
        return true;
    }

    public static class Builder {
        private final Activity activity;
        private final OnExitListener listener;
        private boolean cancelable = true;

        public Builder(Activity activity, String adUnitId, OnExitListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            return this;
        }

        public ExitDialog build() {
            return new ExitDialog(this);
        }
    }
}
