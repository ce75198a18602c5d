/*
 * Shows a bitmap in a square crop frame with handles always visible, lets the user rotate it in
 * 90-degree steps, and returns the cropped bitmap through CropDoneListener. newInstance copies the
 * source into an immutable ARGB_8888 bitmap and records whether exit should finish the host
 * activity or only pop the back stack.
 */
package dallavan.com.photoblender.fragment;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.isseiaoki.simplecropview.CropImageView;

public class CropReplaceBackgroundFragment extends BaseFragment implements View.OnClickListener {
    private static final String FRAME_RECT_TAG = "FrameRect";

    private CropImageView cropView;

    private RectF cropRect = null;
    private Bitmap sourceBitmap;

    private Uri imageUri;
    private CropDoneListener cropDoneListener;

    private void bindViews() {
        cropView = (CropImageView) getView().findViewById(com.appstore.photocadre.R.id.cropImageView);

        getView().findViewById(com.appstore.photocadre.R.id.btn_save).setOnClickListener(this);
        getView().findViewById(com.appstore.photocadre.R.id.btn_exit).setOnClickListener(this);
        getView().findViewById(com.appstore.photocadre.R.id.btn_rotate).setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.appstore.photocadre.R.layout.fragment_crop_replace_bg_quare, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews();
        cropView.setImageBitmap(sourceBitmap);

        cropView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        // Square crop frame
        cropView.setCustomRatio(1,1);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.appstore.photocadre.R.id.btn_save:
                // Save pops the back stack whether or not a listener is set, and it does not go
                // through onExit, so finishOnExit plays no part here.
                if (cropDoneListener!=null)
                    cropDoneListener.onCropDone(cropView.getCroppedBitmap());
                getActivity().getSupportFragmentManager().popBackStack();
                break;

            case com.appstore.photocadre.R.id.btn_rotate:
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;

            case com.appstore.photocadre.R.id.btn_exit:
                onExit();
                break;
        }
    }

    @Override
    public void onExit() {
        // Nothing happens when getActivity() returns null.
        if (getActivity() == null) return;
        // True closes the whole host activity; false returns to the previous back stack entry.
        if (finishOnExit) {
            getActivity().finish();
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }



    public static CropReplaceBackgroundFragment newInstance(Bitmap sourceBitmap,CropDoneListener cropDoneListener, boolean finishOnExit) {
        CropReplaceBackgroundFragment fragment = new CropReplaceBackgroundFragment();
        fragment.cropDoneListener = cropDoneListener;
        // sourceBitmap must be non-null, since copy is called on it; the copy is immutable, so
        // later changes to the caller's bitmap don't reach this screen.
        fragment.sourceBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, false);
        fragment.finishOnExit = finishOnExit;

        return fragment;
    }

    /**
     * True for an instance built without newInstance; newInstance always overwrites it.
     */
    private boolean finishOnExit = true;

    public interface CropDoneListener{
        public void onCropDone(Bitmap bitmap);
    }

}
