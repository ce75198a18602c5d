/*
 * Shows a rounded, centre-cropped preview of a bitmap beside a seek bar for the blur radius, and
 * hands the user's choices to a BlurListener. newInstance stores the listener, bitmap and starting
 * radius in fields. onViewCreated then binds the views, loads the preview and sets the seek bar to
 * that radius. A new radius is reported only when a drag ends. Taps on the preview, save and close
 * go to the listener, and saving also closes the panel.
 */
package dallavan.com.photoblender.square;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.appstore.photocadre.R;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class SquareBlurFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {


    /**
     * May be null; every callback checks it before use, so a fragment built without one ignores
     * input.
     */
    private BlurListener listener;
    private ImageView previewView;
    private SeekBar seekBar;

    private Bitmap bitmap;
    /**
     * newInstance always overwrites this, so 15 only applies to a fragment made with the no-arg
     * constructor.
     */
    private int blurRadius = 15;

    public interface BlurListener {
        void onBlurChanged(int radius);

        void onClose();

        void onSave();

        void onPreviewClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sblur, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        seekBar = getView().findViewById(R.id.square_blur_seekbar);
        previewView = getView().findViewById(R.id.img_square_preview);
        getView().findViewById(R.id.btn_save_blur).setOnClickListener(this);
        getView().findViewById(R.id.btn_close).setOnClickListener(this);
        // Must follow the findViewById calls, because loadPreview loads into previewView.
        loadPreview(bitmap);

        seekBar.setThumb(getResources().getDrawable(R.drawable.ic_oval));
        // Tints the progress track blue; SRC_IN keeps the drawable's shape and replaces its
        // colours.
        seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.color_blue), PorterDuff.Mode.SRC_IN);
        seekBar.setProgress(blurRadius);
        seekBar.setOnSeekBarChangeListener(this);
        previewView .setOnClickListener(this);
    }


    /**
     * Values are kept in fields, not in the arguments bundle, so they exist only on the instance
     * built here.
     */
    public static SquareBlurFragment newInstance(BlurListener listener, Bitmap bitmap, int blurRadius) {

        SquareBlurFragment fragment = new SquareBlurFragment();
        fragment.listener = listener;
        fragment.bitmap = bitmap;
        fragment.blurRadius = blurRadius;
        return fragment;
    }

    public void loadPreview(Bitmap bitmap) {
        // The transforms apply in order: the bitmap is first cropped to fill the view, then its
        // corners are rounded with a radius of 7 px.
        com.bumptech.glide.Glide.with(requireContext()).asBitmap().load(bitmap).transform(new Transformation[]{new CenterCrop(), new RoundedCorners(7)}).into(previewView);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Reports once, when the finger lifts, rather than on every step, so the listener redoes the
     * blur one time per drag.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onBlurChanged(seekBar.getProgress());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_square_preview:
                if (listener != null) {
                    listener.onPreviewClick();
                }
                break;
            // There is no break here, so onSave runs first and onClose follows.
            case R.id.btn_save_blur:
                if (listener != null) {
                    listener.onSave();
                }
                // saving also closes the panel
            case R.id.btn_close:
                if (listener != null) {
                    listener.onClose();
                }
                break;
        }

    }

}
