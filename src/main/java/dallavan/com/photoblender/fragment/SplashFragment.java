/*
 * Shows the image whose path is stored under the "img_path" preference inside a SplashShapeView,
 * scaled to fit the screen area between the ad banner and the bottom menu. A horizontal thumbnail
 * list picks the shape number, and a style callback picks the style mode. onViewCreated sets
 * things up in this order: ad, views, thumbnail list, then the shape view, which must come after
 * findViews because it is added to shapeContainer. Save draws the shape view into a new bitmap the
 * size of the source image, stores it in BitmapHolder.resultBitmap, notifies the save listener and
 * pops the back stack. onDestroyView releases the shape view and recycles the source bitmap.
 */
package dallavan.com.photoblender.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dallavan.com.photoblender.adapter.ThumbnailAdapter;
import dallavan.com.photoblender.custom.splash.SplashShapeView;
import dallavan.com.photoblender.data.BitmapHolder;
import dallavan.com.photoblender.utils.AppLogger;
import dallavan.com.photoblender.util.AppSettings;
import dallavan.com.photoblender.utils.BitmapUtils;
import dallavan.com.photoblender.utils.ScreenUtils;
import core.photo.editor.image.BitmapLoader;

import com.appstore.photocadre.R;
import com.dallavan.core.NativeAdCache;

import java.util.Random;

public class SplashFragment extends Fragment implements ThumbnailAdapter.ItemChangeListener, View.OnClickListener {
    /**
     * Receives a bundle whose "fun_fragment" entry is "SPLASH"; the image itself is not in the
     * bundle but in BitmapHolder.resultBitmap, which is set just before this call.
     */
    public interface SplashSaveListener {
        void onSplashSaved(android.os.Bundle bundle);
    }

    private int shapeWidth;
    private int shapeHeight;
    private int screenWidth;
    private int screenHeight;
    private RecyclerView shapeList;
    private ThumbnailAdapter thumbnailAdapter;
    /**
     * Shape number last set by onItemMoved, one more than the adapter position; onClickChange only
     * logs it and does not change it.
     */
    private int selectedIndex;
    private SplashShapeView shapeView;
    private FrameLayout shapeContainer;
    private SplashSaveListener saveListener;
    private android.util.DisplayMetrics displayMetrics;
    private String imagePath;
    /**
     * Drawing source for shapeView; its width and height also set the pixel size of the saved
     * result.
     */
    private android.graphics.Bitmap sourceBitmap;
    private com.google.android.gms.ads.AdView adView;

    /**
     * Requires shapeContainer from findViews, and reloads the bitmap on each call, so every new
     * view gets a fresh source after onDestroyView has recycled the old one.
     */
    private void initShapeView() {
        sourceBitmap = loadSourceBitmap();
        shapeView = new SplashShapeView(getActivity());
        int srcWidth = sourceBitmap.getWidth();
        int srcHeight = sourceBitmap.getHeight();
        float srcRatio = ((float) srcWidth) / srcHeight;
        // Space left for the shape is the screen height in dp minus 50 dp of banner and 160 dp of
        // menu, e.g. a 360x640 dp screen leaves 360x430 dp, which dpToPx then converts to pixels.
        int bannerHeight = 50;
        int bottomMenuHeight = 160;
        screenWidth = ScreenUtils.getScreenWidthDp(getActivity());
        screenHeight = ScreenUtils.getScreenHeightDp(getActivity());
        shapeWidth = ScreenUtils.dpToPx(getActivity(), this.screenWidth);
        shapeHeight = ScreenUtils.dpToPx(getActivity(), this.screenHeight - bannerHeight - bottomMenuHeight);
        int viewWidth = shapeWidth;
        int viewHeight = shapeHeight;
        float screenRatio = ((float) viewWidth) / viewHeight;
        // Fit the bitmap inside the available area while keeping its aspect ratio.
        float scale;
        // Taller bitmaps fit by height, wider ones by width; e.g. with an area of 1080x1290 px, a
        // 2000x1000 bitmap gives scale 1080/2000 = 0.54 and a height of 540, while a 1000x2000
        // bitmap gives scale 1290/2000 = 0.645 and a width of 645.
        if (srcRatio <= screenRatio) {
            scale = ((float) viewHeight / (float) srcHeight);
            viewWidth = (int) (scale * srcWidth);
        } else {
            scale = ((float) viewWidth / (float) srcWidth);
            viewHeight = (int) (scale * srcHeight);
        }
        // Starts with shape 1, the same number that onClickChange sets for the first thumbnail.
        shapeView.setShape(1);
        shapeView.setImage(sourceBitmap, scale);
        // The view gets exactly the fitted size and is centred, so any unused space is shared
        // equally on both sides.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewWidth, viewHeight);
        params.gravity = Gravity.CENTER;
        shapeContainer.addView(shapeView, params);
    }

    /**
     * The preference may be absent, in which case a null path is passed on; the display's pixel
     * width and height go to BitmapLoader together with the path.
     */
    private Bitmap loadSourceBitmap() {
        imagePath = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("img_path", null);
        displayMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return new BitmapLoader(requireActivity().getApplicationContext()).loadBitmap(imagePath, displayMetrics.widthPixels, displayMetrics.heightPixels);
    }


    /**
     * Needs getView() to be non-null, so it can only run from onViewCreated onward; the ad
     * container is hidden when the cache is empty or the chosen entry is null.
     */
    private void showNativeAd() {
        Random random = new Random();
        int index = random.nextInt(2);
        if (!NativeAdCache.getInstance().getNativeAds().isEmpty()) {
            com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd;
            // With one or two cached ads the first is always used; with three or more, one of the
            // first two is picked at random.
            if (NativeAdCache.getInstance().getNativeAds().size() < 3) {
                nativeAd = NativeAdCache.getInstance().getNativeAds().get(0);
            } else {
                nativeAd = NativeAdCache.getInstance().getNativeAds().get(index);
            }
            com.google.android.gms.ads.formats.UnifiedNativeAdView adView = getView().findViewById(R.id.add_view);
            if (nativeAd != null) {
                getView().findViewById(R.id.add_view).setVisibility(View.VISIBLE);
                populateAdView(nativeAd, adView);
            } else {
                getView().findViewById(R.id.add_view).setVisibility(View.GONE);
            }
        } else {
            getView().findViewById(R.id.add_view).setVisibility(View.GONE);
        }
    }



    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        shapeList.setLayoutManager(layoutManager);
        // Reads the list that onCreate filled through AppSettings.loadSplashThumbnails, which runs
        // before the view exists.
        thumbnailAdapter = new ThumbnailAdapter(getActivity(), AppSettings.splashThumbnails).setListener(this);
        shapeList.setAdapter(thumbnailAdapter);
    }

    /**
     * The listener lives only in a field, so a fragment that Android recreates through the
     * no-argument constructor has a null listener, and Save then stores the bitmap without
     * popping.
     */
    public static SplashFragment newInstance(SplashSaveListener saveListener) {
        SplashFragment frag = new SplashFragment();
        frag.saveListener = saveListener;
        return frag;
    }

    private void findViews() {
        shapeList = getView().findViewById(R.id.splash_rview);
        shapeContainer = getView().findViewById(R.id.splash_container);
        getView().findViewById(R.id.btn_splash_exit).setOnClickListener(this);
        getView().findViewById(R.id.btn_splash_save).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClickChange(int position) {
        AppLogger.log("onChangeClickListener " + selectedIndex);
        // Adapter positions start at 0 and shape numbers at 1, so position 2 selects shape 3.
        shapeView.setShape(position + 1);
    }

    @Override
    public void onItemMoved(int fromPos, int toPos) {
        // As in onClickChange, the shape number is the position plus one.
        selectedIndex = toPos + 1;
        shapeView.setShape(selectedIndex);
        // Both the new and the old positions are refreshed so that each redraws its selected
        // state.
        thumbnailAdapter.notifyItemChanged(toPos);
        thumbnailAdapter.notifyItemChanged(fromPos);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSettings.loadSplashThumbnails();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_splash_exit:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_splash_save:
                // Uses the full source size, not the smaller on-screen view size, so the result
                // keeps the loaded image's resolution.
                android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
                android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
                shapeView.drawOnCanvas(canvas);

                android.os.Bundle bundle = new android.os.Bundle();
                bundle.putString("fun_fragment", "SPLASH");
                // If the check fails, it returns before anything is stored or any listener is
                // called, and the fragment stays open.
                if (bitmap == sourceBitmap || bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                // The result is handed over through this static field, where the listener's owner
                // reads it.
                BitmapHolder.resultBitmap = bitmap;
                if (saveListener != null) {
                    saveListener.onSplashSaved(bundle);
                    requireActivity().getSupportFragmentManager().popBackStack();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        AppLogger.log("onDestroyView 111");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Frees the shape view's resources before the source bitmap is recycled; a later
        // onViewCreated loads a new source through initShapeView.
        shapeView.release();
        BitmapUtils.recycle(sourceBitmap);
        AppLogger.log("onDestroyView");
        super.onDestroyView();

    }

    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }

    @Override
    public void onViewCreated(android.view.View view, @Nullable android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews must come before setupRecycler and initShapeView because they use shapeList
        // and shapeContainer.
        showNativeAd();
        findViews();
        setupRecycler();
        initShapeView();
    }

    @Override
    public void onStyleSelected(SplashShapeView.ShapeStyleMode style) {
        AppLogger.log("StyleBtnMode " + style);
        shapeView.setStyleMode(style);
    }

    /**
     * Asset views are registered and filled before setNativeAd, which is called last. A missing
     * icon is made INVISIBLE so it keeps its space. When getStarRating() is null the stars are hidden and the
     * advertiser text shows instead; otherwise the advertiser view keeps its layout state.
     */
    private void populateAdView(com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd,
                                com.google.android.gms.ads.formats.UnifiedNativeAdView adView) {
        // The asset views are looked up inside the ad view, so these ids must belong to the layout
        // under add_view.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));



        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());


        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());


        com.google.android.gms.ads.formats.NativeAd.Image icon = nativeAd.getIcon();


        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }



        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
            // If there is neither a rating nor an advertiser, the advertiser view is made
            // INVISIBLE and so still takes up its space.
            if (nativeAd.getAdvertiser()== null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
        } else {
            ((android.widget.RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }




}
