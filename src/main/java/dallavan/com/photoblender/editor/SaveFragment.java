/*
 * Result screen after saving. It previews the saved photo from the URI in its arguments and offers
 * back, delete, share and open-in-gallery actions, sometimes showing an interstitial on entry. The
 * same photoUri feeds the preview, the delete dialog and the PhotoStore calls.
 */
package dallavan.com.photoblender.editor;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.appstore.photocadre.R;
import com.lib.collageview.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import dallavan.com.photoblender.custom.collage.CollageUtils;
import dallavan.com.photoblender.fragment.BaseFragment;
import dallavan.com.photoblender.utils.FileUtils;
import dallavan.com.photoblender.utils.PhotoStore;

public class SaveFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = SaveFragment.class.getSimpleName();
    private AppCompatImageView previewImage;
    /**
     * Read once in onViewCreated from "key_uri_file_save". When it is null, no preview is loaded.
     */
    private Uri photoUri;

    /**
     * The given bundle becomes the arguments, so it should carry the photo URI under
     * "key_uri_file_save".
     */
    public static SaveFragment newInstance(Bundle bundle) {
        SaveFragment fragment = new SaveFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
        ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_save, container, false);
    }

    @Override public void onViewCreated(View view,
        @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.bt_delete).setOnClickListener(this);
        view.findViewById(R.id.bt_share).setOnClickListener(this);
        view.findViewById(R.id.iv_gallery).setOnClickListener(this);

        photoUri = getArguments().getParcelable("key_uri_file_save");
        LogUtils.log(TAG, "mUriPhoto=" + (photoUri != null ? photoUri.getPath() : null));
        previewImage =
            (AppCompatImageView) getView().findViewById(R.id.save_image);

        if (photoUri != null) {
            // The image loader is given the URI's string form rather than a file path.
            ImageLoader.getInstance()
                .displayImage(String.valueOf(photoUri), previewImage);
        }

        // Shown on roughly every second visit
        if (System.currentTimeMillis()%2==0) {
          // The ad shows when the clock in milliseconds is even: 1000 shows it, 1001 does not.
          interstitialAd.show();
        }
    }

    @Override public void releaseResources() {

    }

    /**
     * The dialog is not cancelable, so the user must choose. Keep editing only closes the dialog;
     * OK deletes the file, shows a toast and goes back.
     */
    public void showDeleteDialog() {
        new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom).setCancelable(
            false)
            .setMessage(R.string.dialog_message)
            .setNegativeButton(R.string.keep_editing, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Nothing happen
                }
            })
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The file is located by the URI's path component.
                    String path = photoUri.getPath();
                    FileUtils.deleteFile(getContext(), path);
                   CollageUtils.showToast(getActivity(), getActivity(), getString(R.string.delete_photo_success));
                    getActivity().onBackPressed();
                }
            })
            .show();
    }

    /**
     * Every action works on photoUri as loaded in onViewCreated.
     */
    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_delete:
                showDeleteDialog();
                break;
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
            case R.id.bt_share:
                PhotoStore.sharePhoto(getActivity(), photoUri);
                break;
            case R.id.iv_gallery:
                PhotoStore.openInGallery(getActivity(), photoUri);
                break;
        }
    }
}
