package dallavan.com.photoblender.fragment;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.appstore.photocadre.R;
import com.dallavan.core.InterstitialAdManager;

/**
 * Base of the app's screens and panels. The hooks do nothing here; each screen overrides the ones
 * its host calls.
 */
public class BaseFragment extends Fragment {
    /**
     * Shows the app's interstitial, the one MainActivity sets up through InterstitialAdManager.
     */
    protected final Interstitial interstitialAd = new Interstitial();

    public void onBackPressed() {
    }

    public void releaseResources() {
    }

    public void refresh() {
    }

    public void onPageResume() {
    }

    public void onPageHidden(int position) {
    }

    public void onExit() {
    }

    public void onInitExtra() {
    }

    public void initLayout() {
    }

    /**
     * A two-button dialog, built like BaseActivity's rationale dialog.
     */
    protected void showConfirmDialog(String title, String message,
                                     DialogInterface.OnClickListener onYes, String yesLabel,
                                     DialogInterface.OnClickListener onNo, String noLabel) {
        new AlertDialog.Builder(requireContext(), R.style.MyDialogThemeWhite)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(yesLabel, onYes)
                .setNegativeButton(noLabel, onNo)
                .show();
    }

    public static class Interstitial {
        public void show() {
            InterstitialAdManager.show();
        }
    }
}
