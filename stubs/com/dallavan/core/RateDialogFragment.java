// Small stand-in for the maker's com.dallavan.core RateDialogFragment, written from its callers:
// the user sets a star rating and sends it, which opens the app's store page, or dismisses the
// dialog. Send is enabled once a rating is set.
package com.dallavan.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class RateDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final RatingBar ratingBar = new RatingBar(requireContext());
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        FrameLayout frame = new FrameLayout(requireContext());
        frame.addView(ratingBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        final AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle("Rate this app")
                .setView(frame)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/details?id=" + requireContext().getPackageName())));
                    }
                })
                .setNegativeButton("Later", null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(ratingBar.getRating() > 0);
            }
        });
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(rating > 0);
            }
        });
        return dialog;
    }
}
