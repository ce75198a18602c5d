package dallavan.com.photoblender.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.appstore.photocadre.R;

import core.photo.editor.image.BitmapLoader;
import dallavan.com.photoblender.activity.FunctionActivity;
import dallavan.com.photoblender.adapter.square.SquareFrameAdapter;
import dallavan.com.photoblender.square.SquareBlurFragment;
import dallavan.com.photoblender.square.SquareFrameFragment;
import dallavan.com.photoblender.util.AppSettings;
import dallavan.com.photoblender.util.Constants;
import dallavan.com.photoblender.utils.BitmapUtils;
import dallavan.com.photoblender.utils.BlurTask;
import dallavan.com.photoblender.utils.ImageTask;

/**
 * The square screen (launch mode 2): the whole photo in the middle of a square, over a blurred copy
 * of itself that fills the square, with the chosen frame on top. The blur and frame panels open in
 * square_bottombar and the crop screen in content_square, through the activity's FragmentManager,
 * where FunctionActivity looks for them after calling onBackPressed.
 */
public class SquareFragment extends BaseFragment implements View.OnClickListener, SquareBlurFragment.BlurListener,
        SquareFrameFragment.FrameListener, SquareFrameAdapter.SelectionListener,
        CropReplaceBackgroundFragment.CropDoneListener, ImageTask.OptionValueListener {
    /**
     * Side of the square the background is blurred at; it is then stretched to the square's size.
     */
    private static final int BACKGROUND_SIZE = 300;

    private ImageView squareView;
    private Bitmap photo;
    private Bitmap background;
    private Bitmap frame;
    private int blurRadius = 15;
    private int frameIndex = 0;
    // The values when the open panel was opened or last saved; Close goes back to them.
    private int savedRadius = 15;
    private int savedFrame = 0;
    private Fragment openPanel;

    public static SquareFragment newInstance(Bundle bundle) {
        SquareFragment fragment = new SquareFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_square, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        squareView = view.findViewById(R.id.img_square);
        view.findViewById(R.id.btn_square_save).setOnClickListener(this);
        view.findViewById(R.id.btn_square_blur).setOnClickListener(this);
        view.findViewById(R.id.btn_square_frame).setOnClickListener(this);
        view.findViewById(R.id.btn_square_crop).setOnClickListener(this);
        int size = getResources().getDisplayMetrics().widthPixels;
        photo = new BitmapLoader(requireContext()).loadBitmap(requireArguments().getString(Constants.KEY_PHOTO_PATH), size, size);
        AppSettings.initSquareFrames();
        frame = BitmapUtils.loadAsset(requireContext(), AppSettings.squareFrames.get(frameIndex));
        blurBackground();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_square_blur:
                showPanel(SquareBlurFragment.newInstance(this, photo, blurRadius));
                break;
            case R.id.btn_square_frame:
                showPanel(SquareFrameFragment.newInstance(this, this, photo, frameIndex));
                break;
            case R.id.btn_square_crop:
                onPreviewClick();
                break;
            case R.id.btn_square_save:
                ((FunctionActivity) requireActivity()).saveBitmap(renderSquare());
                break;
        }
    }

    /**
     * Closes the crop screen, else the open panel (as its Close button does). The transaction runs
     * after this returns, so FunctionActivity still finds the closing fragment and does not ask to
     * leave.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = requireActivity().getSupportFragmentManager();
        if (fm.findFragmentById(R.id.content_square) != null) {
            fm.popBackStack();
        } else if (openPanel != null) {
            onClose();
        }
    }

    private void showPanel(Fragment panel) {
        savedRadius = blurRadius;
        savedFrame = frameIndex;
        openPanel = panel;
        requireActivity().getSupportFragmentManager().beginTransaction().replace(R.id.square_bottombar, panel).commit();
    }

    private void closePanel() {
        if (openPanel != null) {
            requireActivity().getSupportFragmentManager().beginTransaction().remove(openPanel).commit();
            openPanel = null;
        }
    }

    /**
     * Blurs the photo, cropped to a square, at BACKGROUND_SIZE; the result arrives in
     * setBgGalleryBitmap.
     */
    private void blurBackground() {
        int side = Math.min(photo.getWidth(), photo.getHeight());
        Bitmap square = Bitmap.createBitmap(photo, (photo.getWidth() - side) / 2, (photo.getHeight() - side) / 2, side, side);
        new BlurTask(requireContext()).setRadius(blurRadius).setPasses(3).setListener(this)
                .execute(Bitmap.createScaledBitmap(square, BACKGROUND_SIZE, BACKGROUND_SIZE, true));
    }

    /**
     * The square as shown and saved: its side is the photo's longer side.
     */
    private Bitmap renderSquare() {
        int size = Math.max(photo.getWidth(), photo.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Rect square = new Rect(0, 0, size, size);
        if (background != null) {
            canvas.drawBitmap(background, null, square, paint);
        }
        canvas.drawBitmap(photo, (size - photo.getWidth()) / 2f, (size - photo.getHeight()) / 2f, paint);
        if (frame != null) {
            canvas.drawBitmap(frame, null, square, paint);
        }
        return result;
    }

    private void showSquare() {
        if (squareView != null) {
            squareView.setImageBitmap(renderSquare());
        }
    }

    @Override
    public void setBgGalleryBitmap(Bitmap bitmap) {
        background = bitmap;
        showSquare();
    }

    @Override
    public void onBlurChanged(int radius) {
        blurRadius = radius;
        blurBackground();
    }

    @Override
    public void onFrameSelected(int position) {
        frameIndex = position;
        frame = BitmapUtils.loadAsset(requireContext(), AppSettings.squareFrames.get(position));
        showSquare();
    }

    @Override
    public void onSave() {
        savedRadius = blurRadius;
        savedFrame = frameIndex;
        closePanel();
    }

    @Override
    public void onClose() {
        if (blurRadius != savedRadius) {
            onBlurChanged(savedRadius);
        }
        if (frameIndex != savedFrame) {
            onFrameSelected(savedFrame);
        }
        closePanel();
    }

    /**
     * Opens the 1:1 crop over the screen (also from the blur panel's photo preview).
     */
    @Override
    public void onPreviewClick() {
        requireActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.content_square, CropReplaceBackgroundFragment.newInstance(photo, this, false))
                .addToBackStack(CropReplaceBackgroundFragment.class.getSimpleName()).commit();
    }

    @Override
    public void onCropDone(Bitmap bitmap) {
        photo = bitmap;
        blurBackground();
    }
}
