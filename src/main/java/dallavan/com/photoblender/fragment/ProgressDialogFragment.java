/*
 * A loading dialog that cannot be cancelled, with no title and a transparent background, showing a
 * please-wait text and a loading indicator. The user cannot dismiss it by back, search or an
 * outside touch, so the code that shows it must also dismiss it.
 */
package dallavan.com.photoblender.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import dallavan.com.photoblender.custom.indicators.AVLoadingIndicatorView;

import com.appstore.photocadre.R;

public class ProgressDialogFragment extends DialogFragment {
    public static final String TAG = ProgressDialogFragment
            .class.getSimpleName();

    public static ProgressDialogFragment newInstance() {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // Inflated without a parent, so layout parameters on the layout root are not applied; the
        // dialog window hosts the view.
        View view = inflater.inflate(R.layout.fragment_progress_dialog, null, false);
        TextView tv = view.findViewById(R.id.crop_tv);
        tv.setText(R.string.Please);
        AVLoadingIndicatorView avLoadingIndicatorView = view.findViewById(R.id.crop_loading);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to be called before content is set, and onCreateDialog runs before
        // the view from onCreateView is attached.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Swallow back and search keys so the dialog cannot be dismissed
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK
                        || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    // Returning true consumes the key; every other key passes through.
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }
}
