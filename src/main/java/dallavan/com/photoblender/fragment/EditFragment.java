/*
 * Lets the user rotate, flip and crop a bitmap and then hands it back. loadImage takes the image
 * from a path in the arguments, decoded within the screen size, or from BitmapHolder.sourceBitmap
 * when there are no arguments. Each rotate or flip is baked into editBitmap at once. Crop opens
 * CropFragment with this fragment as its listener, and onCropResult puts the scaled result back
 * into editBitmap. Save publishes editBitmap through BitmapHolder.editedBitmap and calls
 * EditResultListener with a bundle marked EDIT, and a cached native ad fills the ad slot when one
 * exists.
 */
package dallavan.com.photoblender.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dallavan.core.NativeAdCache;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import core.photo.editor.image.BitmapLoader;

import dallavan.com.photoblender.data.BitmapHolder;

import java.io.ByteArrayOutputStream;
import java.util.Random;

public class EditFragment extends BaseFragment implements View.OnClickListener, CropFragment.CropResultListener {
    private static final String TAG = "SampleCropImage";
    private ImageView imageView;
    private String cropPath, outputPath, tempPath;
    /**
     * Starts as identity and is identity again after every rotate or flip, so re-applying it in
     * onClick copies the bitmap without changing its geometry.
     */
    private Matrix transformMatrix = new Matrix();
    private Bitmap editBitmap;
    private int pendingRotation;
    private EditResultListener editListener;
    private Handler handler = new Handler();
    private AdView adView;
    private DisplayMetrics metrics;
    private void bindViews() {
        this.imageView = (ImageView) getView().findViewById(com.appstore.photocadre.R.id.img_edit);

        getView().findViewById(com.appstore.photocadre.R.id.btn_crop).setOnClickListener(this);
        getView().findViewById(com.appstore.photocadre.R.id.btn_rotate_left).setOnClickListener(this);
        getView().findViewById(com.appstore.photocadre.R.id.btn_rotate_right).setOnClickListener(this);
        getView().findViewById(com.appstore.photocadre.R.id.btn_flip_left).setOnClickListener(this);
        getView().findViewById(com.appstore.photocadre.R.id.btn_flip_top).setOnClickListener(this);
        getView().findViewById(com.appstore.photocadre.R.id.btn_edit_exit).setOnClickListener(this);
        getView().findViewById(com.appstore.photocadre.R.id.btn_edit_save).setOnClickListener(this);
    }

    private void rotateLeft() {
        this.transformMatrix = new Matrix();
        float rotation = -90;
        // A -90 turn about the centre is counter-clockwise on screen; createBitmap sizes its
        // output to the turned bounds, so a 400x300 bitmap becomes 300x400 and replaces the old
        // one.
        float px = (float) this.editBitmap.getWidth() / 2;
        float py = (float) this.editBitmap.getHeight() / 2;
        this.transformMatrix.postRotate(rotation, px, py);
        this.editBitmap = Bitmap.createBitmap(this.editBitmap, 0, 0, this.editBitmap.getWidth(), this.editBitmap.getHeight(), this.transformMatrix, true);
        this.imageView.setImageBitmap(this.editBitmap);
        // The turn is in editBitmap now, so transformMatrix goes back to identity. onClick applies
        // it again on save and crop.
        this.transformMatrix.reset();
        this.transformMatrix.set(this.transformMatrix);
    }

    private void rotateRight() {
        this.transformMatrix = new Matrix();
        // Same steps as rotateLeft with +90, turning clockwise, so a 400x300 bitmap again becomes
        // 300x400.
        float rotation = 90;
        float px = (float) this.editBitmap.getWidth() / 2;
        float py = (float) this.editBitmap.getHeight() / 2;
        this.transformMatrix.postRotate(rotation, px, py);
        this.editBitmap = Bitmap.createBitmap(this.editBitmap, 0, 0, this.editBitmap.getWidth(), this.editBitmap.getHeight(), this.transformMatrix, true);
        this.imageView.setImageBitmap(this.editBitmap);
        this.transformMatrix.reset();
        this.transformMatrix.set(this.transformMatrix);
    }

    // Mirror on one axis followed by a half turn
    private void flipVertical() {
        this.transformMatrix = new Matrix();
        float sx = 1;
        float sy = -1;
        // Scaling y by -1 and then turning 180 degrees nets a mirror across the vertical axis, so
        // left and right swap. px and py use integer division, so an odd width such as 401 pivots
        // at 200, but createBitmap recomputes the output bounds, so the pivot doesn't shift the
        // result.
        float px = editBitmap.getWidth() / 2;
        float py = editBitmap.getHeight() / 2;
        this.transformMatrix.postScale(sx, sy, px, py);
        float rotation = 180;
        this.transformMatrix.postRotate(rotation, px, py);
        editBitmap = Bitmap.createBitmap(editBitmap, 0, 0, editBitmap.getWidth(), editBitmap.getHeight(), transformMatrix, true);
        imageView.setImageBitmap(editBitmap);
        transformMatrix.reset();
        transformMatrix.set(transformMatrix);
    }

    private void flipHorizontal() {
        this.transformMatrix = new Matrix();
        // Scaling x by -1 and then turning 180 degrees nets a mirror across the horizontal axis,
        // so top and bottom swap.
        float sx = -1;
        float sy = 1;
        float px = editBitmap.getWidth() / 2;
        float py = editBitmap.getHeight() / 2;
        this.transformMatrix.postScale(sx, sy, px, py);
        float rotation = 180;
        this.transformMatrix.postRotate(rotation, px, py);
        editBitmap = Bitmap.createBitmap(editBitmap, 0, 0, editBitmap.getWidth(), editBitmap.getHeight(), transformMatrix, true);
        imageView.setImageBitmap(editBitmap);
        transformMatrix.reset();
        transformMatrix.set(transformMatrix);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.appstore.photocadre.R.id.btn_edit_save:
                // The result is stored in BitmapHolder.editedBitmap even without a listener, but
                // the screen pops only when a listener exists to receive the bundle.
                editBitmap = Bitmap.createBitmap(editBitmap, 0, 0, editBitmap.getWidth(), editBitmap.getHeight(), transformMatrix, true);
                BitmapHolder.editedBitmap = editBitmap;
                Bundle bundle = new Bundle();
                bundle.putString("fun_fragment", "EDIT");
                if (editListener != null) {
                    editListener.onEditResult(bundle);
                    requireActivity().getSupportFragmentManager().popBackStack();
                }
                break;

            case com.appstore.photocadre.R.id.btn_edit_exit:
                requireActivity().getSupportFragmentManager().popBackStack();
                break;

            case com.appstore.photocadre.R.id.btn_crop:
                // CropFragment gets a separate copy, and add is used rather than replace together
                // with addToBackStack, so this screen stays underneath and back returns to it.
                Bitmap bitmap = Bitmap.createBitmap(editBitmap, 0, 0, editBitmap.getWidth(), editBitmap.getHeight(), transformMatrix, true);
                requireActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(com.appstore.photocadre.R.anim.lidow_slide_right_enter, com.appstore.photocadre.R.anim.lidow_slide_left_exit, com.appstore.photocadre.R.anim.lidow_slide_left_enter, com.appstore.photocadre.R.anim.lidow_slide_left_exit)
                        .add(com.appstore.photocadre.R.id.content_main, CropFragment.newInstance(bitmap, this))
                        .addToBackStack(CropFragment.class.getSimpleName())
                        .commit();
                break;

            case com.appstore.photocadre.R.id.btn_rotate_left:
                rotateLeft();
                break;

            case com.appstore.photocadre.R.id.btn_rotate_right:
                rotateRight();
                break;

            case com.appstore.photocadre.R.id.btn_flip_left:
                flipVertical();
                break;

            case com.appstore.photocadre.R.id.btn_flip_top:
                flipHorizontal();
                break;
        }
    }

    /**
     * With arguments, reads crop_image (null when absent) and decodes it bounded by the display
     * width and height; without arguments, it shares the BitmapHolder.sourceBitmap instance.
     * imageView must already be bound, so onViewCreated calls bindViews first.
     */
    public void loadImage() {
        if (getArguments() != null) {
            cropPath = getArguments().getString("crop_image", null);
            metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            editBitmap = new BitmapLoader(getActivity()).loadBitmap(cropPath, metrics.widthPixels, metrics.heightPixels);
        } else {
            editBitmap = BitmapHolder.sourceBitmap;
        }
        imageView.setImageBitmap(editBitmap);
    }

    @Override
    public void onCropResult(Bitmap bitmap) {
        editBitmap = scaleToScreen(bitmap);
        imageView.setImageBitmap(editBitmap);
    }

    // Scales the bitmap to fit the screen, keeping its aspect ratio
    public Bitmap scaleToScreen(Bitmap src) {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Compares width against screen width and height against screen height, and the larger
        // ratio limits. On a 1080x1920 screen, a 2160x1000 bitmap gives 2.0 against about 0.52, so
        // the width becomes 1080 and the height 1000*1080/2160 = 500, with integer truncation.
        // Small images are enlarged the same way.
        float ratio = (float) src.getWidth() / metrics.widthPixels;
        float screen = metrics.heightPixels;
        if (ratio > src.getHeight() / screen) {
            src = Bitmap.createScaledBitmap(src, metrics.widthPixels, (src.getHeight() * metrics.widthPixels / src.getWidth()), false);
        } else {
            src = Bitmap.createScaledBitmap(src, (src.getWidth() * metrics.heightPixels / src.getHeight()), metrics.heightPixels, false);
        }

        return src;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The bundle may be null, in which case loadImage falls back to BitmapHolder.sourceBitmap; the
     * listener is a plain field, not an argument.
     */
    public static EditFragment newInstance(Bundle bundle, EditResultListener editListener) {
        EditFragment fragment = new EditFragment();
        fragment.editListener = editListener;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.appstore.photocadre.R.layout.fragment_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews();

        loadImage();

        loadNativeAd();

    }

    private void loadNativeAd() {
        Random rand = new Random();
        // x is 0 or 1; with fewer than three cached ads the first is used, otherwise index 0 or 1
        // at random, so only the first two entries are ever shown. A null entry hides the slot.
        int x = rand.nextInt(2);

        if (!NativeAdCache.getInstance().getNativeAds().isEmpty()) {
            UnifiedNativeAd nativeAd;
            if (NativeAdCache.getInstance().getNativeAds().size() < 3) {
                nativeAd = NativeAdCache.getInstance().getNativeAds().get(0);
            } else {
                nativeAd = NativeAdCache.getInstance().getNativeAds().get(x);
            }
            UnifiedNativeAdView adView = (UnifiedNativeAdView) getView().findViewById(com.appstore.photocadre.R.id.add_view);

            if (nativeAd != null) {
                getView().findViewById(com.appstore.photocadre.R.id.add_view).setVisibility(View.VISIBLE);
                populateAdView(nativeAd, adView);
            } else {
                getView().findViewById(com.appstore.photocadre.R.id.add_view).setVisibility(View.GONE);
            }

        } else {
            getView().findViewById(com.appstore.photocadre.R.id.add_view).setVisibility(View.GONE);
        }
    }

    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Asset views are registered and filled before setNativeAd binds the ad. The icon uses
        // INVISIBLE to keep its space, and the advertiser line is shown or hidden only when there
        // is no star rating.
        adView.setHeadlineView(adView.findViewById(com.appstore.photocadre.R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(com.appstore.photocadre.R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(com.appstore.photocadre.R.id.ad_icon));
        adView.setStarRatingView(adView.findViewById(com.appstore.photocadre.R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(com.appstore.photocadre.R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        NativeAd.Image icon = nativeAd.getIcon();


        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    public Uri saveToGallery(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // insertImage writes the bitmap itself under the title Title with no description, and
        // returns its content Uri as a string, which is parsed here.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                bitmap, "Title", null);
        return Uri.parse(path);
    }

    @Override
    public void onExit() {
    }

    /**
     * Receives a bundle whose fun_fragment entry is EDIT; the bitmap itself travels through
     * BitmapHolder.editedBitmap.
     */
    public interface EditResultListener {
        void onEditResult(Bundle bun);
    }

}
