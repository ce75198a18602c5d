/*
 * Runs the collage editor screen. It reads a collage type, an SVG layout and a template from its
 * arguments, sets up the CollageView, and then serves as the listener for the bottom-menu panels,
 * the text, sticker, border, filter and option editors, and the collage view. Each callback acts
 * on the collage view's selected photo slot or sticker. Navigation mostly swaps the fragment in
 * bottom_menu or adds one over content_main. photoModels holds one entry per photo slot, in the
 * collage's order, with null for an empty slot. Gallery results, template changes, swaps,
 * deletions and memory failures all update it in place.
 */
package dallavan.com.photoblender.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import dallavan.com.lib_filter.filter.FilterFragment;
import dallavan.com.lib_gallery.GalleryActivity;
import dallavan.com.lib_gallery.model.PhotoModel;
import dallavan.com.lib_gallery.utils.ScreenUtils;
import dallavan.com.lib_gallery.utils.StorageUtils;
import dallavan.com.photoblender.MainActivity;
import dallavan.com.photoblender.activity.SaveActivity;
import dallavan.com.photoblender.adapter.sticker.ChildStickerAdapter;
import dallavan.com.photoblender.custom.collage.CollageDialogs;
import dallavan.com.photoblender.custom.collage.CollageUtils;
import dallavan.com.photoblender.custom.collage.MyCardView;
import dallavan.com.photoblender.data.TemplateRepository;
import dallavan.com.photoblender.editor.BorderEditorFragment;
import dallavan.com.photoblender.editor.EditorFragment;
import dallavan.com.photoblender.editor.HomeFragment;
import dallavan.com.photoblender.editor.MenuParentFragment;
import dallavan.com.photoblender.editor.OpacityStickerFragment;
import dallavan.com.photoblender.editor.OptionFragment;
import dallavan.com.photoblender.fragment.menu.StickerMenuFragment;
import dallavan.com.photoblender.editor.TemplateFragment;
import dallavan.com.photoblender.fragment.menu.ToolMenuFragment;
import dallavan.com.photoblender.fragment.menu.text.TextColorFragment;
import dallavan.com.photoblender.fragment.menu.text.TextFontFragment;
import dallavan.com.photoblender.fragment.TextStickerFragment.TextInputListener;
import dallavan.com.photoblender.textedit.TextSizeFragment;
import dallavan.com.photoblender.fragment.menu.text.TextStickerFragment;
import dallavan.com.photoblender.fragment.menu.text.TextTabFragment;
import dallavan.com.photoblender.listener.CollageActionListener;
import dallavan.com.photoblender.listener.CollageToolListener;
import dallavan.com.photoblender.listener.StickerToolListener;
import dallavan.com.photoblender.model.TemplateModel;
import dallavan.com.photoblender.utils.BlurTask;
import dallavan.com.photoblender.utils.ImageTask;
import dallavan.com.photoblender.utils.PhotoStore;
import dallavan.com.photoblender.util.SettingsStore;

import com.appstore.photocadre.R;
import com.dallavan.core.NativeAdCache;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lib.collageview.CollageView;
import com.lib.collageview.helpers.svg.SVGItem;
import com.lib.collageview.listener.OnCollageListener;
import com.lib.collageview.photo.list.PhotoViewList;
import com.lib.collageview.photo.view.PhotoView;
import com.lib.collageview.stickers.StickerView;
import com.lib.collageview.stickers.photo.PhotoStickerView;
import com.lib.collageview.stickers.text.TextStickerView;
import com.lib.collageview.utils.LogUtils;
import com.lib.collageview.utils.bitmap.BitmapUtils;
import core.photo.editor.StickerRepository;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * This fragment passes itself as the listener to every child panel it opens, so results from those
 * panels come back to the matching interface method here. Nearly every method reads collageView.
 * That field is set in onViewCreated only when arguments are present, and onDestroyView sets it
 * back to null.
 */
public class CollageFragment extends BaseFragment implements CollageToolListener, OnCollageListener, StickerToolListener, OpacityStickerFragment.OpacityListener, View.OnClickListener, BorderEditorFragment.BorderListener, TextStickerFragment.TextStickerListener, OptionFragment.OptionListener, ImageTask.OptionValueListener, EditorFragment.EditorListener, CollageActionListener, FilterFragment.OnFilterListener, ChildStickerAdapter.ChildStickerListener, StickerFragment.StickerDoneListener, TextInputListener {
    /**
     * Request code for the gallery activity that openGalleryForPhoto starts. onActivityResult
     * handles a result only when it carries this code together with RESULT_OK.
     */
    public static final int REQUEST_PHOTO_PICK = 2017;
    public static final String SAVE_URI_KEY = "key_uri_file_save";
    /**
     * Sent to SaveActivity as the "VIEW_TYPE" extra from onSaveImage.
     */
    public static final String VIEW_TYPE_COLLAGE = "Collage";
    private static final String TAG = CollageFragment.class.getSimpleName();
    /**
     * Written only by the global layout listener that onViewCreated registers after a failed load.
     * The value is the visible height of ToolMenuFragment, read when that fragment is shown in
     * bottom_menu.
     */
    private int visibleFragmentHeight;
    /**
     * Kept so onDestroyView can unregister the same listener instance from the view_parent
     * observer. It is assigned only on the load-failure path.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private CollageView collageView = null;
    /**
     * The SVG layout given to the collage view. It comes from the arguments and is replaced by
     * applyTemplate.
     */
    private SVGItem layoutStyle = null;
    /**
     * Its getPhotoCount sets how many slots photoModels should hold. openGalleryForPhoto and
     * syncPhotoList read it directly, so both need a template to be set.
     */
    private TemplateModel templateModel = null;
    /**
     * Index i matches photo slot i of collageView's photo list. A null entry marks a slot with no
     * picked photo. onDeletePhoto acts only when both lists have the same length.
     */
    private ArrayList<PhotoModel> photoModels = new ArrayList<>();
    /**
     * Photos moved off the end of photoModels when a template with fewer slots is applied. A later
     * template with more slots takes them back in their old order. The list is cleared after every
     * growth, and a second shrink appends to it.
     */
    private ArrayList<PhotoModel> removedPhotoModels = new ArrayList<>();
    private int pendingIndex = 0;
    private MyCardView cardView;
    /**
     * Stays -1 until onViewCreated reads the argument. 19, 17 and 18 select the title, and 19 also
     * sets the layout up at once.
     */
    private int collageType = -1;
    private int lastTabIndex = 0;
    /**
     * A cached native ad picked in onViewCreated. It is handed to FilterFragment when the filter
     * panel opens.
     */
    private UnifiedNativeAd nativeAd = null;

    /**
     * The index of the last chosen aspect ratio. It is sent to OptionFragment as
     * INDEX_POSITION_RATIO so the panel opens on that ratio. The start value 5 maps to folder "11"
     * in getRatioFolderName.
     */
    private int ratioIndex = 5;

    /**
     * Packs the three inputs under the keys that onViewCreated reads back. Either parcelable may
     * be null; in that case the layout is not set up and no failure is reported.
     */
    public static CollageFragment newInstance(int collageType, TemplateModel templateModel, SVGItem layoutStyle) {
        CollageFragment fragment = new CollageFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_COLLAGE_TYPE", collageType);
        args.putParcelable("EXTRA_CURRENT_SVG_ITEM", layoutStyle);
        args.putParcelable("EXTRA_CURRENT_TEMPLATE_MODEL", templateModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Appends count null entries. For example, a template needing 3 photos gives an empty list
     * [null, null, null], so the gallery receives one empty slot per required photo.
     */
    private void addNullPhotos(int count) {
        for (int i = 0; i < count; i++) {
            photoModels.add(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collage, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before any argument check, so the ad area is shown or hidden even when setup stops
        // early below.
        showNativeAd();

        // temp is 0 or 1, taken modulo the cache size. With one cached ad, both values give index
        // 0. With two or more, either of the first two ads can be picked.
        Random random = new Random();
        int temp = random.nextInt(2);
        if (!NativeAdCache.getInstance().getNativeAds().isEmpty()) {
            nativeAd = NativeAdCache.getInstance().getNativeAds().get(temp % NativeAdCache.getInstance().getNativeAds().size());
        }
        // Without arguments the screen keeps only the ad. collageView stays null, so later
        // callbacks that read it would find nothing to act on.
        if (getArguments() == null) {
            return;
        }
        // Bundle.getInt returns 0 when the key is absent, so only an explicit -1 ends setup here.
        collageType = getArguments().getInt("EXTRA_COLLAGE_TYPE");
        if (collageType == -1) {
            return;
        }

        // 19, 17 and 18 are the same collage types passed to applyStickerStyle by the template,
        // photo and frame tabs.
        if (collageType == 19) {
            ((TextView) getView().findViewById(R.id.tv_title)).setText(requireActivity().getString(R.string.collage_text));
        } else if (collageType == 17) {
            ((TextView) getView().findViewById(R.id.tv_title)).setText(requireActivity().getString(R.string.collage_photo));
        } else if (collageType == 18) {
            ((TextView) getView().findViewById(R.id.tv_title)).setText(requireActivity().getString(R.string.collage_magazine));
        }

        // Either value may be null. The layout block below runs only when both are present.
        layoutStyle = getArguments().getParcelable("EXTRA_CURRENT_SVG_ITEM");
        templateModel = getArguments().getParcelable("EXTRA_CURRENT_TEMPLATE_MODEL");

        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.btn_save).setOnClickListener(this);


        // The card starts square (ratio 1). A magazine picture or the ratio option can change it
        // later.
        cardView = (MyCardView) view.findViewById(R.id.parent_collageview);
        cardView.setCollageViewRatio(1);
        collageView = (CollageView) view.findViewById(R.id.collageview);
        // The canvas is sized to the full screen width and height, the same size that btn_save
        // later passes to saveCollage.
        collageView.initCanvasSize(ScreenUtils.getScreenSize(requireActivity())[0], ScreenUtils.getScreenSize(requireActivity())[1]);
        collageView.setTypeCollage(collageType);
        // Type 19 gets its listener and layout at once, without a layout style. If a style and
        // template are also given, the block below sets the style and calls initLayout a second
        // time.
        if (collageType == 19) {
            collageView.setCollageListener(this);
            collageView.initLayout();
        }


        // A touch that reaches main_collage_view clears every selection and brings back the main
        // menu. Returning false leaves the event unconsumed.
        view.findViewById(R.id.main_collage_view).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.log(TAG, "R.id.main_collage_view");
                showMenuFragment();
                return false;
            }
        });

        // Set when layout setup throws or runs out of memory. It decides whether the load-failure
        // toast and layout listener are installed.
        boolean failed = false;
        try {
            if (layoutStyle != null && templateModel != null) {
                // 8466 marks a magazine template
                if (templateModel.getType() == 8466) {
                    try {
                        String name = templateModel.fileName;
                        // The asset path is built from the template's photo count and file name.
                        // For example, a count of 3 and the name "a.png" open
                        // "magazine/picture/3/a.png".
                        InputStream picture = requireContext().getAssets().open("magazine/picture/" + templateModel.getPhotoCount() + "/" + name);
                        Bitmap bitmap = BitmapFactory.decodeStream(picture);
                        picture.close();
                        collageView.setMagazine(bitmap);
                        // The 1.0f makes this a float division. A 1200x1600 picture gives 0.75,
                        // while integer division would give 0. The same ratio goes to the collage
                        // view and its card so both keep one shape.
                        float ratio = bitmap.getWidth() * 1.0f / bitmap.getHeight();
                        LogUtils.log(TAG, "ratio=" + ratio);
                        collageView.setCollageViewRatio(ratio);
                        cardView.setCollageViewRatio(ratio);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                collageView.setLayoutStyle(layoutStyle);
                collageView.setCollageListener(this);
                collageView.initLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            failed = true;
        }

        // After the toast, every layout pass of view_parent checks bottom_menu. When
        // ToolMenuFragment is shown there, its visible height is stored.
        if (failed) {
            CollageUtils.showToast(requireActivity(), requireActivity(), getString(R.string.load_fail));
            requireActivity().findViewById(R.id.view_parent).getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (requireActivity().getSupportFragmentManager() == null) {
                        return;
                    }
                    Fragment frag = requireActivity().getSupportFragmentManager().findFragmentById(R.id.bottom_menu);
                    LogUtils.log(TAG, "onGlobalLayout fragment=" + frag);
                    if (frag != null && frag instanceof ToolMenuFragment) {
                        visibleFragmentHeight = ((ToolMenuFragment) frag).getVisibleHeight();
                        LogUtils.log(TAG, "onGlobalLayout mVisibleFragmentHeight=" + visibleFragmentHeight);
                    }
                }
            });
        }


    }

    /**
     * Launches the gallery for one slot and tells it how many photos the template needs. An index
     * outside 0 to photoCount-1 is ignored; for example, -1 when no slot is selected starts
     * nothing. The result returns through onActivityResult to handleImagePicked.
     */
    private void openGalleryForPhoto(int index) {
        Intent intent = new Intent(requireActivity(), GalleryActivity.class);
        int numOfPhotoRequired = templateModel.getPhotoCount();

        if (index >= numOfPhotoRequired || index < 0) {
            return;
        }

        intent.putExtra("EXTRA_CURRENT_INDEX_SELECTED", index);
        intent.putExtra("EXTRA_NUM_OF_PHOTOS", numOfPhotoRequired);

        LogUtils.log(TAG, "Size List New " + photoModels.size() + "_temp size=" + templateModel.getPhotoCount() + "_curIdx=" + index);
        // Only an empty list is padded. A list that syncPhotoList left at another length is sent
        // unchanged, and handleImagePicked then drops any reply whose size differs.
        if (photoModels.isEmpty()) {
            addNullPhotos(numOfPhotoRequired);
        }
        intent.putParcelableArrayListExtra("EXTRA_PHOTO_MODEL_LIST", photoModels);

        startActivityForResult(intent, REQUEST_PHOTO_PICK);
    }

    /**
     * Opens the border editor, but only while bottom_menu shows ToolMenuFragment. The editor
     * starts from the selected photo's solid border color, or from the fallback that
     * getPhotoBorderColor returns.
     */
    private void addBackgroundFragment() {
        Fragment curFrag = requireActivity().getSupportFragmentManager().findFragmentById(R.id.bottom_menu);
        LogUtils.log(TAG, "addBackgroundFragment fragment=" + curFrag);
        if (curFrag != null && curFrag instanceof ToolMenuFragment) {
            LogUtils.log(TAG, "addBackgroundFragment heightTab=" + visibleFragmentHeight);
            Fragment fragment = new BorderEditorFragment().setListener(this);

            Bundle args = new Bundle();
            args.putInt("EXTRA_BORDER_PHOTO_COLOR", getPhotoBorderColor());

            fragment.setArguments(args);
            // The back-stack entry is named after BorderEditorFragment, so pressing back returns
            // to the tool menu.
            requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.no_anim, R.anim.slide_in_up, R.anim.slide_down).replace(R.id.bottom_menu, fragment).addToBackStack(BorderEditorFragment.class.getSimpleName()).commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("funcition", "2222222222");
        // Other request codes and cancelled picks leave photoModels and the collage untouched.
        if (requestCode == REQUEST_PHOTO_PICK && resultCode == Activity.RESULT_OK) {
            Log.i("onActivityResultCollage", "onActivityResult: ");
            handleImagePicked(data);
        }
    }

    /**
     * Returns the tallest pixel height among the photo files that exist, with 1280 as the cap and
     * the default. Heights 720 and 1080 give 1080. Heights 720 and 2000 give 1280. When no file
     * can be read, maxResolution stays 0 and 1280 is returned. Widths are read but not compared.
     */
    private int getMaxResolution() {
        if (photoModels == null) {
            return 0;
        }
        LogUtils.log(TAG, "getMaxResolution=" + photoModels.size());
        int maxResolution = 0;
        for (int i = 0; i < photoModels.size(); i++) {
            PhotoModel photoModel = photoModels.get(i);
            if (photoModel != null) {
                LogUtils.log(TAG, "path at " + i + " :" + photoModel.path);
                String tarImgPath = photoModel.path;
                // Empty paths and files no longer on disk are skipped. So are null models, so only
                // readable files count toward the maximum.
                if (!tarImgPath.isEmpty() && new File(tarImgPath).exists()) {
                    int[] sizes = readImageSize(tarImgPath);
                    LogUtils.log(TAG, "size: w=" + sizes[0] + "_h=" + sizes[1]);
                    if (maxResolution < sizes[1]) {
                        maxResolution = sizes[1];
                    }
                } else {
                    LogUtils.log(TAG, "path at " + i + " is invalid");
                }
            } else {
                LogUtils.log(TAG, "model at " + i + " is null");
            }
        }

        if (maxResolution > 0 && (maxResolution <= 1280)) {
            return maxResolution;
        }

        return 1280;
    }

    /**
     * Counts the null slots first so the array can be sized exactly, then fills it in ascending
     * index order. For example, [A, null, B, null] gives [1, 3]. syncPhotoList depends on this
     * order when it removes entries from the end.
     */
    private int[] getEmptyPhotoIndices() {
        int numOfEmptyPhotos = 0;
        for (int i = 0; i < photoModels.size(); i++) {
            if (photoModels.get(i) == null) {
                numOfEmptyPhotos++;
            }
        }

        int[] indices = new int[numOfEmptyPhotos];
        int curIdx = 0;
        for (int i = 0; i < photoModels.size(); i++) {
            if (photoModels.get(i) == null) {
                indices[curIdx] = i;
                curIdx++;
            }
        }
        return indices;
    }

    /**
     * Acts only when content_main shows one of the text tabs or the opacity panel. It then pops
     * back to the TextStickerFragment entry, keeping that entry.
     */
    private void hideTabTextFragments() {
        LogUtils.log(TAG, "hideTabTextVisible");
        Fragment fragment = requireActivity().getSupportFragmentManager().findFragmentById(R.id.content_main);

        if (fragment instanceof TextTabFragment || fragment instanceof TextColorFragment || fragment instanceof TextSizeFragment || fragment instanceof OpacityStickerFragment) {
            LogUtils.log(TAG, "1 requireActivity().getSupportFragmentManager()=" + requireActivity().getSupportFragmentManager());
            int backStackCount = requireActivity().getSupportFragmentManager().getBackStackEntryCount();
            LogUtils.log(TAG, "len=" + backStackCount);
            for (int i = 0; i < backStackCount; i++) {
                String name = requireActivity().getSupportFragmentManager().getBackStackEntryAt(i).getName();
                LogUtils.log(TAG, "name at " + i + "=" + name);
                if (name.equals(TextStickerFragment.class.getSimpleName()) || name.equals(TextFontFragment.class.getSimpleName())) {
                    LogUtils.log(TAG, "filter=" + name);
                    // Flag 0 is not inclusive, so the entry named after TextStickerFragment stays
                    // on the stack. popBackStack is asynchronous, so the loop keeps reading the
                    // entries as they were before the pop.
                    requireActivity().getSupportFragmentManager().popBackStack(TextStickerFragment.class.getSimpleName(), 0);
                }

            }
            LogUtils.log(TAG, "remove action done!");
        }
    }

    /**
     * Picks an ad from the shared cache and binds it to the add_view container. With fewer than 3
     * cached ads, the first one is used. Otherwise index 0 or 1 is chosen at random. An empty
     * cache or a null entry hides the container.
     */
    private void showNativeAd() {
        Random random = new Random();
        int temp = random.nextInt(2);
        if (!NativeAdCache.getInstance().getNativeAds().isEmpty()) {
            UnifiedNativeAd nativeAd;
            if (NativeAdCache.getInstance().getNativeAds().size() < 3) {
                nativeAd = NativeAdCache.getInstance().getNativeAds().get(0);
            } else {
                nativeAd = NativeAdCache.getInstance().getNativeAds().get(temp);
            }
            UnifiedNativeAdView adView = getView().findViewById(R.id.add_view);
            if (nativeAd != null) {
                getView().findViewById(R.id.add_view).setVisibility(View.VISIBLE);
                bindNativeAd(nativeAd, adView);

            } else {
                getView().findViewById(R.id.add_view).setVisibility(View.GONE);
            }

        } else {
            getView().findViewById(R.id.add_view).setVisibility(View.GONE);
        }

    }

    /**
     * Registers each asset view with the ad view, fills it, and hands the ad over last with
     * setNativeAd. A star rating, when present, is shown instead of the advertiser line. The
     * advertiser view is updated only when there is no rating.
     */
    private void bindNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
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

    /**
     * Clears every selection even when the main menu is already shown and nothing else happens.
     * The replace adds no back-stack entry, and afterwards any text tab in content_main is hidden.
     */
    private void showMenuFragment() {
        clearCollageView();

        Fragment curFrag = requireActivity().getSupportFragmentManager().findFragmentById(R.id.bottom_menu);
        LogUtils.log(TAG, "bottom curFrag=" + curFrag + "_typeCollage1=" + collageType);
        if (curFrag instanceof MenuParentFragment) {
            return;
        }

        // MenuParentFragment receives collageType, which keeps it on the menu matching the screen
        // opened in onViewCreated.
        requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.no_anim, R.anim.slide_in_up, R.anim.slide_down).replace(R.id.bottom_menu, MenuParentFragment.newInstance(collageType, this)).commit();
        removeTabFragments();
    }

    /**
     * Shows the tool menu for a selected photo. Text tabs are hidden first, and the method stops
     * if the tool menu is already in bottom_menu.
     */
    private void showBackgroundTab() {
        removeTabFragments();

        Fragment curFrag = requireActivity().getSupportFragmentManager().findFragmentById(R.id.bottom_menu);
        if (curFrag instanceof ToolMenuFragment) {
            return;
        }

        // commitAllowingStateLoss lets this commit even after the activity has saved its state; in
        // that case the change may not survive a state restore.
        requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.no_anim, R.anim.slide_in_up, R.anim.slide_down).replace(R.id.bottom_menu, ToolMenuFragment.newInstance().setListener(this)).addToBackStack(ToolMenuFragment.class.getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * Shows the sticker menu for a focused photo sticker. It returns early when that menu is
     * already shown, so a second focus adds no duplicate back-stack entry.
     */
    private void showFrameTab() {
        Fragment curFrag = requireActivity().getSupportFragmentManager().findFragmentById(R.id.bottom_menu);
        if (curFrag instanceof StickerMenuFragment) {
            return;
        }


        requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.no_anim, R.anim.slide_in_up, R.anim.slide_down).replace(R.id.bottom_menu, StickerMenuFragment.newInstance().setListener(this)).addToBackStack(StickerMenuFragment.class.getSimpleName()).commit();
        removeTabFragments();
    }

    /**
     * The current text color is saved in SettingsStore first. If a text or opacity panel is
     * already in bottom_menu, its values are refreshed. Otherwise a new text panel opens, seeded
     * with the size, padding and color of the selected text sticker.
     */
    private void openTextFragment() {
        LogUtils.log(TAG, "getTextColor()=" + getTextColor());
        SettingsStore.getInstance().putInt("KEY_BG_COLOR_TEXT", getTextColor());

        Fragment curFrag = requireActivity().getSupportFragmentManager().findFragmentById(R.id.bottom_menu);
        if (curFrag instanceof TextStickerFragment || curFrag instanceof OpacityStickerFragment) {
            LogUtils.log(TAG, "upFragmentTextTabState");
            updateTextTabState();
        } else {
            LogUtils.log(TAG, "openTextFragment");
            StickerView stickerView = collageView.getCurrentSticker();
            // Nothing opens unless the collage view's current sticker is a text sticker. Focusing
            // a photo sticker therefore never shows the text panel.
            if (!(stickerView instanceof TextStickerView)) {
                return;
            }

            TextStickerView stickerTextView = (TextStickerView) stickerView;
            int progressSizeValue = stickerTextView.getSizeProgress();
            int progressPaddingValue = stickerTextView.getPaddingProgress();
            LogUtils.log(TAG, "progressSizeValue=" + progressSizeValue + "_progressPaddingValue=" + progressPaddingValue);

            Fragment fragment = new TextStickerFragment().setTextStickerListener(this).setStickerToolListener(this);

            Bundle args = new Bundle();
            args.putInt("EXTRA_SIZE_PROGRESS", progressSizeValue);
            args.putInt("EXTRA_PADDING_PROGRESS", progressPaddingValue);
            args.putInt("EXTRA_TEXT_COLOR_2", getTextColor());

            fragment.setArguments(args);

            // Tagged and stacked under TextStickerFragment's simple name. hideTabTextFragments
            // pops back to this name.
            requireActivity().getSupportFragmentManager().beginTransaction().replace(R.id.bottom_menu, fragment, TextStickerFragment.class.getSimpleName()).addToBackStack(TextStickerFragment.class.getSimpleName()).commit();
        }
    }

    /**
     * Hides the tab rather than removing it. The fragment stays in the manager and can be shown
     * again with its state.
     */
    private void removeTabFragments() {
        Fragment fragment = requireActivity().getSupportFragmentManager().findFragmentById(R.id.content_main);
        if (fragment instanceof TextTabFragment || fragment instanceof TextColorFragment || fragment instanceof TextSizeFragment || fragment instanceof OpacityStickerFragment) {
            requireActivity().getSupportFragmentManager().beginTransaction().hide(fragment).commit();
        }
    }

    /**
     * Copies values from the selected text sticker into whichever text tab content_main shows.
     * Size and padding go to the size tab, text color to the color tab, and opacity to the opacity
     * panel in bottom_menu. Nothing happens when no sticker or no tab is present.
     */
    private void updateTextTabState() {
        StickerView stickerView = collageView.getCurrentSticker();
        LogUtils.log(TAG, "upFragmentTextTabState: stickerView=" + stickerView + "_index=" + collageView.getStickerViewList().getCurrentIndex());

        if (stickerView == null) {
            return;
        }

        if (stickerView instanceof TextStickerView) {

            Fragment fragment = requireActivity().getSupportFragmentManager().findFragmentById(R.id.content_main);
            if (fragment == null) {
                return;
            }
            LogUtils.log(TAG, "upFragmentTextTabState: fragment=" + fragment);
            if (fragment instanceof TextSizeFragment) {
                int sizeValue = ((TextStickerView) stickerView).getSizeProgress();
                ((TextSizeFragment) fragment).setSizeProgress(sizeValue);

                int paddingValue = ((TextStickerView) stickerView).getPaddingProgress();
                ((TextSizeFragment) fragment).setPaddingProgress(paddingValue);
            } else if (fragment instanceof OpacityStickerFragment) {
                // Opacity is pushed to the panel in bottom_menu, not the one in content_main. It
                // is updated only when bottom_menu holds OpacityStickerFragment.
                Fragment currentFragmentStickerMenu = requireActivity().getSupportFragmentManager().findFragmentById(R.id.bottom_menu);
                if (currentFragmentStickerMenu instanceof OpacityStickerFragment) {
                    int opacity = stickerView.getOpacity();
                    ((OpacityStickerFragment) currentFragmentStickerMenu).setOpacityProgress(opacity);
                }
            } else if (fragment instanceof TextColorFragment) {
                int textColor = ((TextStickerView) stickerView).getTextPaint().getColor();
                ((TextColorFragment) fragment).setColorValue(textColor);
            }
        }
    }

    /**
     * Resizes photoModels to the current template's photo count. It drops empty slots before real
     * photos, and parks surplus photos in removedPhotoModels so a later larger template can
     * restore them. For example, going from [A, B, C, D, E] to 3 slots parks E then D. Growing
     * back to 5 slots restores D then E.
     */
    private void syncPhotoList() {
        int ps = photoModels.size();
        int rs = templateModel.getPhotoCount();
        LogUtils.log(TAG, "upFooterGallery: ps=" + ps + "_rs=" + rs);
        if (ps > rs) {
            //need reduce
            int reduceSize = ps - rs;

            //find null items
            int[] emptyIndices = getEmptyPhotoIndices();
            // Example: [A, null, B, null, C] down to 2 slots gives reduceSize 3 with empties [1,
            // 3]. Both nulls go, leaving [A, B, C], and then C moves to the removed list.
            if (reduceSize >= emptyIndices.length) {
                //need remove all null items
                for (int i = emptyIndices.length - 1; i >= 0; i--) {
                    // Removing from the highest index down keeps the lower indices valid. The int
                    // argument selects ArrayList.remove(int index), not remove(Object).
                    photoModels.remove(emptyIndices[i]);
                }

                //move the remaining surplus items from the end to the removed list
                int n = reduceSize - emptyIndices.length;
                for (int i = 0; i < n; i++) {
                    int curSize = photoModels.size();
                    int lastIndex = curSize - 1;

                    removedPhotoModels.add(photoModels.get(lastIndex));
                    photoModels.remove(lastIndex);
                }
            } else {
                //no need remove all null
                for (int i = emptyIndices.length - 1; i > emptyIndices.length - 1 - reduceSize; i--) {
                    int removedIdx = emptyIndices[i];
                    photoModels.remove(removedIdx);
                }
            }
        } else if (ps < rs) {
            int raiseSize = rs - ps;
            // Example: [A, B] with removed [C] growing to 4 slots adds C, then one null for the
            // range 3 to 3, giving [A, B, C, null].
            if (raiseSize >= removedPhotoModels.size()) {
                //add all from removed list
                for (int i = removedPhotoModels.size() - 1; i >= 0; i--) {
                    PhotoModel photoModel = removedPhotoModels.get(i);
                    photoModels.add(photoModel);
                }

                //add null item
                for (int i = ps + removedPhotoModels.size(); i < rs; i++) {
                    photoModels.add(null);
                }
            } else {
                //some items still null
                for (int i = removedPhotoModels.size() - 1; i >= removedPhotoModels.size() - raiseSize; i--) {
                    PhotoModel photoModel = removedPhotoModels.get(i);
                    photoModels.add(photoModel);
                }
            }

            removedPhotoModels.clear();
        }
    }

    /**
     * inJustDecodeBounds makes decodeFile read only the image header and allocate no pixels. The
     * result is [width, height].
     */
    private int[] readImageSize(String filePath) {
        int[] size = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        size[1] = options.outHeight;
        size[0] = options.outWidth;

        return size;
    }

    /**
     * The argument is an asset path loaded through BitmapUtils, not a content URI. The sticker is
     * added to the collage view's sticker list.
     */
    public void addPhotoSticker(String uri) {
        PhotoStickerView stickerView = new PhotoStickerView(collageView);
        Bitmap bitmap = BitmapUtils.loadAssetBitmap(requireActivity(), uri);
        stickerView.setBitmap(bitmap);
        collageView.addSticker(stickerView);
    }

    @Override
    public void onMirror90Photo() {
        LogUtils.logMessage("roate90 onMirror90Photo");
        collageView.mirrorPhoto90();
    }

    /**
     * The position is only logged. The tool menu is shown for whichever slot the collage view has
     * selected.
     */
    @Override
    public void onPhotoViewSelected(int position) {
        LogUtils.log(TAG, "openPhotoviewEditor 2 at pos=" + position);
        showBackgroundTab();
        if (collageView != null) {
            collageView.invalidate();
        }
    }

    @Override
    public void onFlipPhoto() {
        collageView.flipPhoto();
    }

    @Override
    public void onMoveUpPhoto() {
        LogUtils.log(TAG, "onMoveUpPhoto");
        collageView.moveUpPhoto();
    }


    /**
     * Applies only to a selected text sticker. Photo stickers and an empty selection are ignored.
     */
    @Override
    public void onAngleSticker(float angle) {
        StickerView stickerView = collageView.getCurrentSticker();
        if (stickerView == null || !(stickerView instanceof TextStickerView)) {
            return;
        }

        ((TextStickerView) stickerView).setAngle(angle);
    }

    @Override
    public void rotatePhoto() {
        LogUtils.logMessage("roate90");
        collageView.rotatePhoto90();
    }


    /**
     * Routes a focus change from the collage view to a panel. Photo stickers open the sticker menu
     * and text stickers open the text panel. A filled photo opens nothing, an empty slot opens the
     * gallery, and no focus brings back the main menu.
     */
    @Override
    public void onFocusedView(int type) {
        LogUtils.log(TAG, "onFocusedView: " + type);
        if (type == FOCUS_PHOTO_STICKER) {
            showFrameTab();
        } else if (type == FOCUS_TEXT_STICKER) {
            openTextFragment();
        } else if (type == FOCUS_PHOTO) {
            LogUtils.log(TAG, "openPhotoviewEditor 1");
        } else if (type == FOCUS_EMPTY_PHOTO) {
            int curIdx = collageView.getPhotoViewList().getCurrentIndex();
            Log.i("onFocusedTYPE", "onFocusedView: "+curIdx);
            openGalleryForPhoto(curIdx);
            // When an empty slot is tapped, the main menu also replaces bottom_menu. This replace
            // uses no animation and no back-stack entry, unlike showMenuFragment.
            requireActivity().getSupportFragmentManager().beginTransaction().replace(R.id.bottom_menu, MenuParentFragment.newInstance(collageType, this)).commit();
        } else if (type == FOCUS_NONE) {
            showMenuFragment();
        }
    }

    /**
     * Despite the callback name, this only changes the selected text sticker's style. It does
     * nothing when no text sticker is selected.
     */
    @Override
    public void openTemplateTab() {
        applyStickerStyle(19);
    }

    @Override
    public void openPhotoTab() {
        applyStickerStyle(17);
    }

    /**
     * Clears selections and shows the main menu built from MainActivity.selectedIndex rather than
     * this screen's collageType.
     */
    @Override
    public void openBgEditorTab() {
        clearCollageView();
        requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.no_anim, R.anim.slide_in_up, R.anim.slide_down).replace(R.id.bottom_menu, MenuParentFragment.newInstance(MainActivity.selectedIndex, this)).commit();
    }

    /**
     * Does nothing when the selected slot already holds a bitmap. An out-of-range index, a null
     * view or an empty slot brings back the main menu.
     */
    @Override
    public void openPhotoEditor() {
        LogUtils.log(TAG, "openPhotoviewEditor 2");
        int curIdx = collageView.getPhotoViewList().getCurrentIndex();
        if (curIdx < 0 || curIdx >= collageView.getPhotoViewList().size()) {
            LogUtils.log(TAG, "openMenuFragment 4");
            showMenuFragment();
            return;
        }

        PhotoView photoView = collageView.getPhotoViewList().get(curIdx);
        if (photoView != null && photoView.getBitmap() != null) {
            LogUtils.log(TAG, "openPhotoviewEditor 3");
            return;
        }

        LogUtils.log(TAG, "openMenuFragment 4");
        showMenuFragment();
    }

    /**
     * Opens the opacity slider seeded with the current sticker's opacity. Nothing opens when
     * bottom_menu is empty or already shows the slider. hideOpacityMenu pops this entry by its
     * name.
     */
    @Override
    public void openOpacityTab() {
        Fragment curFrag = requireActivity().getSupportFragmentManager().findFragmentById(R.id.bottom_menu);
        if (curFrag != null && !(curFrag instanceof OpacityStickerFragment)) {
            int opacity = collageView.getCurrentSticker().getOpacity();
            Fragment fragment = new OpacityStickerFragment().setOpacityListener(this);
            Bundle args = new Bundle();
            args.putInt("OPACITY", opacity);

            fragment.setArguments(args);

            requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.no_anim, R.anim.slide_in_up, R.anim.slide_down).replace(R.id.bottom_menu, fragment).addToBackStack(OpacityStickerFragment.class.getSimpleName()).commit();
        }
    }

    @Override
    public void onOpacityChanged(int opacity) {
        applyStickerOpacity(opacity);
    }

    /**
     * A current index of -1 means no sticker is selected, and then nothing changes.
     */
    public void applyStickerOpacity(int opacity) {
        if (collageView.getStickerViewList().getCurrentIndex() != -1) {
            StickerView stickerView = collageView.getCurrentSticker();
            stickerView.setOpacity(opacity);
        }
    }

    /**
     * Back while the opacity slider is shown: closes it, back to the panel it was opened from.
     */
    public void hideOpacityMenu() {
        requireActivity().getSupportFragmentManager().popBackStack(OpacityStickerFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Unlike showFrameTab, this adds no back-stack entry and does not check whether the sticker
     * menu is already shown.
     */
    public void openBorderTab() {
        requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.no_anim, R.anim.slide_in_up, R.anim.slide_down).replace(R.id.bottom_menu, StickerMenuFragment.newInstance().setListener(this)).commit();
    }

    @Override
    public void openCollageTab() {
        requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.no_anim, R.anim.slide_in_up, R.anim.slide_down).replace(R.id.bottom_menu, MenuParentFragment.newInstance(collageType, this)).commit();
    }


    @Override
    public void openFrameTab() {
        applyStickerStyle(18);
    }

    /**
     * The style number is passed through unchanged. Only a selected text sticker is affected.
     */
    public void applyStickerStyle(int style) {
        StickerView stickerView = collageView.getCurrentSticker();
        if (stickerView == null || !(stickerView instanceof TextStickerView)) {
            return;
        }

        ((TextStickerView) stickerView).setStyle(style);
    }

    public int getBackgroundColor() {
        return collageView.getBackgroundColor();
    }

    /**
     * Sets a pattern border on the selected photo slot. Each guard returns without change when
     * there is no collage view, no slot, an index out of range, or a null view.
     */
    @Override
    public void onBorderPatternChanged(String bgName) {
        LogUtils.log(TAG, "onPathBorderPatternListener bgName=" + bgName);
        if (collageView == null) {
            return;
        }

        PhotoViewList holders = collageView.getPhotoViewList();
        if (holders == null || holders.isEmpty()) {
            return;
        }

        int curPhotoIdx = holders.getCurrentIndex();
        LogUtils.log(TAG, "onPathBorderPatternListener curPhotoIdx=" + curPhotoIdx);

        if (curPhotoIdx < 0 || curPhotoIdx >= holders.size()) {
            return;
        }

        PhotoView photoView = holders.get(curPhotoIdx);
        LogUtils.log(TAG, "onPathBorderPatternListener photoView=" + photoView);
        if (photoView == null) {
            return;
        }


        // This one name resets the border to plain white instead of loading an asset.
        if (bgName.equals("ic_bag_0.png")) {
            photoView.setBorderColor(Color.WHITE);
            collageView.invalidate();
            return;
        }

        InputStream inputStream = null;
        try {
            // Other names are loaded from the bg asset folder. A missing file or an out-of-memory
            // decode leaves the border unchanged, and so does a bitmap that fails to decode.
            inputStream = requireActivity().getResources().getAssets().open("bg/" + bgName);
            if (inputStream == null) {
                return;
            }
            Bitmap bmp = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            if (bmp == null) {
                return;
            }

            photoView.setBorderPattern(bmp);
            collageView.invalidate();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Same guards as the pattern handler. Only the selected photo slot's border color changes.
     */
    @Override
    public void onBorderColorChanged(int color) {
        LogUtils.log(TAG, "onPathBorderColorListener color=" + color);
        if (collageView == null) {
            return;
        }

        PhotoViewList holders = collageView.getPhotoViewList();
        if (holders == null || holders.isEmpty()) {
            return;
        }

        int curPhotoIdx = holders.getCurrentIndex();
        LogUtils.log(TAG, "onPathBorderColorListener curPhotoIdx=" + curPhotoIdx);

        if (curPhotoIdx < 0 || curPhotoIdx >= holders.size()) {
            return;
        }

        PhotoView photoView = holders.get(curPhotoIdx);
        LogUtils.log(TAG, "onPathBorderColorListener photoView=" + photoView);
        if (photoView == null) {
            return;
        }

        photoView.setBorderColor(color);
        collageView.invalidate();
    }

    /**
     * Only a selected text sticker is resized. Any other selection is ignored.
     */
    public void applyStickerSize(int size) {
        StickerView stickerView = collageView.getCurrentSticker();
        if (stickerView == null || !(stickerView instanceof TextStickerView)) {
            return;
        }

        ((TextStickerView) stickerView).setStickerSize(size);
    }

    public TemplateModel getTemplateModel() {
        return templateModel;
    }

    /**
     * Reached through onRadiusChanged. Only a selected text sticker is affected.
     */
    public void applyTextSize(int size) {
        Log.d("setTextSize ", " " + size);
        StickerView stickerView = collageView.getCurrentSticker();
        if (stickerView == null || !(stickerView instanceof TextStickerView)) {
            return;
        }

        ((TextStickerView) stickerView).setTextSize(size);
    }

    public int getFrameBorderColor() {

        return collageView.getFrameBorderColor();
    }

    public void applyTypeface(@Nullable Typeface typefaceValue) {
        StickerView stickerView = collageView.getCurrentSticker();
        if (stickerView == null || !(stickerView instanceof TextStickerView)) {
            return;
        }
        ((TextStickerView) stickerView).setTypeface(typefaceValue);
    }

    /**
     * Returns the selected sticker's paint color. With nothing selected, it returns 30212, the
     * same fallback getPhotoBorderColor uses.
     */
    public int getTextColor() {
        StickerView stickerView = collageView.getCurrentSticker();
        if (stickerView == null) {
            return 30212;
        }
        return ((TextStickerView) stickerView).getTextPaint().getColor();
    }

    /**
     * Returns the selected slot's border color only when its border paint has no shader, meaning a
     * plain color rather than a pattern. A missing slot, an out-of-range index, a null view or a
     * pattern border give the fallback 30212.
     */
    public int getPhotoBorderColor() {
        PhotoViewList holders = collageView.getPhotoViewList();
        if (holders == null || holders.isEmpty()) {
            return 30212;
        }

        int curIdx = holders.getCurrentIndex();
        if (curIdx < 0 || curIdx >= holders.size()) {
            return 30212;
        }

        PhotoView photoView = holders.get(curIdx);
        if (photoView == null) {
            return 30212;
        }
        if (photoView.getBorderPaint() != null && photoView.getBorderPaint().getShader() == null) {
            return photoView.getBorderPaint().getColor();
        }

        return 30212;

    }

    /**
     * The tab type is ignored; the text panel is opened or refreshed either way.
     */
    @Override
    public void onTextTabSelected(int type) {
        openTextFragment();
    }

    /**
     * The text is set after the sticker is added to the collage view. openTextFragment then shows
     * the panel only if the collage view reports a text sticker as current.
     */
    public void addStickerText(String text) {
        LogUtils.logMessage("addStickerTextFragment");
        TextStickerView stickerView = new TextStickerView(collageView);
        collageView.addSticker(stickerView);

        stickerView.setText(text);
        openTextFragment();
    }

    /**
     * Changes the text of the selected text sticker, then opens or refreshes the text panel. Other
     * selections are ignored.
     */
    public void updateStickerText(String text) {
        LogUtils.logMessage("updateStickerTextFragment text=" + text + "_idx=" + collageView.getStickerViewList().getCurrentIndex());
        StickerView stickerView = collageView.getCurrentSticker();
        if (stickerView == null || !(stickerView instanceof TextStickerView)) {
            return;
        }
        ((TextStickerView) stickerView).setText(text);
        openTextFragment();
    }

    /**
     * When no slot is selected, the current index is -1. openGalleryForPhoto's range check then
     * drops the request.
     */
    @Override
    public void openGalleryForCurrent() {
        openGalleryForPhoto(collageView.getPhotoViewList().getCurrentIndex());
    }

    /**
     * Loads the background bitmap onto the current sticker first, then calls updateBackground to
     * apply it.
     */
    @Override
    public void applyStickerBitmap(String assetsPath) {

        applyStickerBackground(assetsPath);
        TextStickerView textView = (TextStickerView) collageView.getCurrentSticker();
        textView.updateBackground();
    }

    /**
     * The name is resolved inside the bg asset folder, the same folder the border and background
     * handlers read.
     */
    public void applyStickerBackground(String backgroundPath) {
        StickerView stickerView = collageView.getCurrentSticker();
        Bitmap d = BitmapUtils.loadAssetBitmap(requireActivity(), "bg/" + backgroundPath);
        ((TextStickerView) stickerView).setBackgroundBitmap(d);
    }

    @Override
    public void onMoveRightPhoto() {
        collageView.moveRightPhoto();
    }

    @Override
    public void onMoveLeftPhoto() {
        collageView.moveLeftPhoto();
    }

    @Override
    public void onMoveDownPhoto() {
        collageView.moveDownPhoto();
    }

    /**
     * Hands the saved file path to SaveActivity, along with VIEW_TYPE_COLLAGE as the view type.
     */
    @Override
    public void onSaveImage(String savedPath) {
        Intent intent = new Intent(requireActivity(), SaveActivity.class);
        intent.putExtra("save_img_file_path", savedPath);
        intent.putExtra("VIEW_TYPE", VIEW_TYPE_COLLAGE);

        requireActivity().startActivity(intent);
    }

    /**
     * Besides the toast, content_main is replaced by HomeFragment when MainActivity.selectedIndex
     * is 17.
     */
    @Override
    public void onSaveFailed() {
        CollageUtils.showToast(requireActivity(), requireActivity(), getString(R.string.save_fail));
        if (MainActivity.selectedIndex == 17){
            requireActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_main, HomeFragment.newInstance()).commit();
        }
    }

    /**
     * Dispatches the screen's buttons by view id. Back defers to the activity. Save checks free
     * storage first. The other buttons open the option, background, text, sticker or template
     * panels.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                requireActivity().onBackPressed();
                break;

            case R.id.btn_save:
                // On low storage a dialog explains the problem, and the method returns before
                // anything is saved or PhotoStore.modified is set.
                if (StorageUtils.isLowStorage()) {
                    CollageDialogs.showDialog(requireActivity(), String.format(requireContext().getString(R.string.no_space_left_on_device), 2), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    return;
                }
                // The output size is the full screen width and height. This matches the canvas
                // size set in onViewCreated.
                int canvasWidth = ScreenUtils.getScreenSize(requireActivity())[0];
                int canvasHeight = ScreenUtils.getScreenSize(requireActivity())[1];

                collageView.saveCollage(canvasWidth, canvasHeight);
                PhotoStore.modified = true;
                break;

            case R.id.btn_edit:
                // The option panel is seeded with the frame color, the background color and
                // ratioIndex. Its changes return through onRatioChanged, onMarginChanged,
                // onRoundChanged and the color callbacks.
                Fragment fragment = new OptionFragment().setOptionListener(this);

                Bundle args = new Bundle();
                args.putInt("EXTRA_COLOR_FRAME_COLLAGEVIEW", collageView.getFrameBorderColor());
                args.putInt("EXTRA_BG_COLLAGEVIEW_COLOR_2", getBackgroundColor());
                args.putInt("INDEX_POSITION_RATIO", ratioIndex);

                fragment.setArguments(args);

                requireActivity().getSupportFragmentManager().beginTransaction().replace(R.id.bottom_menu, fragment, OptionFragment.class.getSimpleName()).addToBackStack(OptionFragment.class.getSimpleName()).commit();
                break;

            case R.id.btn_bg_editor:
                fragment = new EditorFragment().setEditorListener(this);
                fragment.setArguments(new Bundle());

                requireActivity().getSupportFragmentManager().beginTransaction().replace(R.id.bottom_menu, fragment, EditorFragment.class.getSimpleName()).addToBackStack(EditorFragment.class.getSimpleName()).commit();
                break;

            case R.id.btn_collage_text:
                // Opens the text entry over content_main for a new sticker: no current text,
                // update flag false, input state 2. The result comes back through onTextSaved to
                // addStickerText.
                fragment = dallavan.com.photoblender.fragment.TextStickerFragment.newInstance(this, null, false);

                Bundle args2 = new Bundle();
                args2.putInt("EXTRA_TEXT_INPUT_STATE", 2);
                args2.putInt("EXTRA_COLLAGE_TYPE", collageType);
                fragment.setArguments(args2);

                requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right).add(R.id.content_main, fragment).addToBackStack("TextInputFragment").commit();
                break;

            case R.id.btn_collage_sticker:
                // Holds one thumbnail path per sticker group, 13 in all. These are passed to
                // StickerFragment with this fragment as both of its listeners.
                ArrayList paths = new ArrayList<>();
                // The first entry of each sticker group, sticker1 through sticker13, serves as
                // that group's thumbnail. Every one of those keys must exist in
                // StickerRepository.stickerGroups.
                for (int i = 1; i <= 13; i++) {
                    paths.add(StickerRepository.stickerGroups.get(("sticker" + i)).get(0));
                }
                requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.free_menu_up, R.anim.free_menu_down, R.anim.free_menu_pop_enter, R.anim.free_menu_pop_exit).replace(R.id.bottom_menu, StickerFragment.newInstance(null, paths, this, this, 0)).addToBackStack(StickerFragment.class.getSimpleName()).commit();
                break;

            case R.id.btn_template:
                // The template picker receives the current template. A chosen template comes back
                // through applyTemplate.
                requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.no_anim, R.anim.slide_in_up, R.anim.slide_down).replace(R.id.bottom_menu, TemplateFragment.newInstance(templateModel)).addToBackStack(TemplateFragment.class.getSimpleName()).commit();
                break;

            default:
                break;
        }
    }

    /**
     * Deselects every photo and sticker and redraws. Does nothing before setup or after
     * onDestroyView.
     */
    public void clearCollageView() {
        if (collageView == null) {
            return;
        }

        collageView.unselectAll();
        collageView.invalidate();
    }

    /**
     * Opens the border editor, but only while the tool menu is in bottom_menu.
     */
    @Override
    public void onChangedBorderPhoto() {
        LogUtils.log(TAG, "onChangedPathBorderPhoto 123");
        addBackgroundFragment();
    }

    @Override
    public void setBgGalleryBitmap(Bitmap bgGalleryBmp) {
        collageView.setBgGallery(bgGalleryBmp);
    }

    /**
     * Default or recycled bitmaps are ignored. Any other bitmap becomes both the stored original
     * and the shown gallery background, and the saved blur radius is reset to 1.
     */
    @Override
    public void onImageLoaded(int requestId, Bitmap bitmap, boolean isDefault) {
        LogUtils.log(TAG, "onImageLoaded=" + isDefault);
        if (!isDefault && bitmap != null && !bitmap.isRecycled()) {
            LogUtils.log(TAG, "onImageLoaded bmp: w=" + bitmap.getWidth() + "_h=" + bitmap.getHeight());
            SettingsStore.getInstance().putInt("KEY_RADIUS_BLUR", 1);
            collageView.setOriginBgGalleryBmp(bitmap);
            collageView.setBgGallery(bitmap);
        }
    }

    /**
     * Takes an edited bitmap, for example from the filter panel, for the selected slot. Marking
     * the slot as changed makes handleImagePicked reload it later even if the gallery returns the
     * same path.
     */
    @Override
    public void onPhotoBitmapChanged(Bitmap newBitmap) {
        if (collageView == null || collageView.getPhotoViewList() == null) {
            return;
        }
        int curIdx = collageView.getPhotoViewList().getCurrentIndex();
        if (curIdx < 0 || curIdx >= collageView.getPhotoViewList().size()) {
            return;
        }
        Bitmap oldBitmap = collageView.getPhotoViewList().get(curIdx).getBitmap();

        for (int i = 0; i < photoModels.size(); i++) {
            LogUtils.log(TAG, i + "=" + photoModels.get(i));
        }
        LogUtils.log(TAG, "--------------------------");

        // This is a reference comparison. Handing back the same Bitmap object changes nothing and
        // leaves the changed flag as it was.
        if (newBitmap != oldBitmap) {
            collageView.getPhotoViewList().get(curIdx).setChanged(true);
            collageView.getPhotoViewList().get(curIdx).setBitmap(newBitmap);
            collageView.invalidate();
        }
    }


    /**
     * A missing or recycled background skips the blur. The radius is applied as the task's
     * strength.
     */
    @Override
    public void onOptionChanged(int radius) {
        Bitmap bmp = collageView.getBgGalleryBmp();
        if (bmp == null || bmp.isRecycled()) {
            return;
        }
        // Blurs the current background, which may already be blurred, in 4 passes.
        // onValuesChanged blurs the stored original instead.
        new BlurTask(requireActivity()).setStrength(radius).setPasses(4).setListener(this).execute(bmp);
    }

    /**
     * The radius value is applied as text size to the selected text sticker.
     */
    @Override
    public void onRadiusChanged(int radius) {
        applyTextSize(radius);
    }

    @Override
    public void onCollageLayoutChanged(int size, int margin, int radius) {
        collageView.applyLayoutSettings(size, margin, radius);
    }

    /**
     * Stores the ratio index and reshapes the card first. Type 19, or a ratio outside indices 3, 4
     * and 5, stretches the current layout. Those three indices load the template's SVG from that
     * ratio's folder instead.
     */
    @Override
    public void onRatioChanged(int index, float ratio) {
        ratioIndex = index;
        cardView.setCollageViewRatio(ratio);
        if (collageType == 19) {
            collageView.setChangedRatioLayout(ratio);
        } else {
            if (!isRatioTemplate(index)) {
                collageView.setChangedRatioLayout(ratio);
            } else {
                TemplateModel template = templateModel;
                if (template == null) {
                    return;
                }
                LogUtils.log(TAG, "template path=" + template.getPath());
                try {
                    String path = template.getPath();
                    // Keeps the path from its first slash onward. For example, "11/t1.svg" gives
                    // "/t1.svg", and index 4 then gives "45/t1.svg". A path with no slash makes
                    // substring(-1) throw, which lands in the fallback below.
                    String name = path.substring(path.indexOf("/"));
                    String folderName = getRatioFolderName(index);
                    String changedPath = folderName + name;
                    LogUtils.log(TAG, "changedPath=" + changedPath);
                    SVGItem item = TemplateRepository.loadSvgItem(requireActivity(), changedPath);
                    collageView.changeLayoutWithRatio(item, ratio);
                } catch (Exception e) {
                    // Any failure to build or load the ratio template falls back to stretching the
                    // current layout to the new ratio.
                    LogUtils.log(TAG, "onRatioChanged exception.............");
                    e.printStackTrace();
                    collageView.setChangedRatioLayout(ratio);
                }
            }
        }

    }

    /**
     * The parameter is a ratio index, not the lastTabIndex field it shadows. Indices 3, 4 and 5
     * have template folders "34", "45" and "11".
     */
    private boolean isRatioTemplate(int lastTabIndex) {
        if (lastTabIndex == 5 || lastTabIndex == 3 || lastTabIndex == 4) {
            return true;
        }

        return false;
    }

    /**
     * Maps a ratio index to its asset folder name. Any index not listed returns an empty string.
     */
    private String getRatioFolderName(int tabIndex) {
        switch (tabIndex) {
            case 5:
                return "11";
            case 1:
                return "916";
            case 2:
                return "23";
            case 8:
                return "32";
            case 7:
                return "43";
            case 3:
                return "34";
            case 6:
                return "54";
            case 4:
                return "45";
            case 9:
                return "169";
        }

        return "";
    }

    /**
     * The option panel's margin and corner values (progress values), kept so that each change
     * sends both. The margin is also the frame width. The starting values match the collage's.
     */
    private int marginProgress = 20;
    private int roundProgress = 0;

    @Override
    public void onMarginChanged(int size, int min, int max) {
        // min and max are ignored. The margin is sent as both the size and the margin, together
        // with the stored corner value.
        marginProgress = size;
        applyCollageLayout(marginProgress, marginProgress, roundProgress);
    }

    @Override
    public void onRoundChanged(int round, int min, int max) {
        // The stored margin is sent again so the border settings always receive all three values.
        roundProgress = round;
        applyCollageLayout(marginProgress, marginProgress, roundProgress);
    }

    /**
     * The sticker picker's Done button closes the picker.
     */
    @Override
    public void onDone() {
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * The text entry's result: a new text sticker, or the selected one's new text.
     */
    @Override
    public void onTextSaved(String content, boolean isUpdateText) {
        if (isUpdateText) {
            updateStickerText(content);
        } else {
            addStickerText(content);
        }
    }

    @Override
    public void onPageResume() {
    }

    @Override
    public void onPageHidden(int pos) {
    }

    @Override
    public void onInputTextFromTextTab(String text) {
        // The entered string is treated as an asset path for a new photo sticker. The top
        // back-stack entry, the input screen, is then popped.
        addPhotoSticker(text);
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onStickerFlipHorizontal() {
        // Each sticker transform from here down acts on whatever sticker the collage view reports
        // as current.
        StickerView sticker = collageView.getCurrentSticker();
        sticker.flipHorizontal();
    }

    @Override
    public void onStickerFlipVertical() {
        StickerView sticker = collageView.getCurrentSticker();
        sticker.flipVertical();
    }

    @Override
    public void onStickerRotateLeft() {
        StickerView sticker = collageView.getCurrentSticker();
        sticker.rotateLeft();
    }

    @Override
    public void onStickerRotateRight() {
        StickerView sticker = collageView.getCurrentSticker();
        sticker.rotateRight();
    }

    @Override
    public void onStickerZoomIn() {
        StickerView sticker = collageView.getCurrentSticker();
        sticker.zoomIn();
    }

    @Override
    public void onStickerZoomOut() {
        StickerView sticker = collageView.getCurrentSticker();
        sticker.zoomOut();
    }

    @Override
    public void onStickerMoveUp() {
        StickerView sticker = collageView.getCurrentSticker();
        sticker.moveUp();
    }

    @Override
    public void onStickerMoveDown() {
        StickerView sticker = collageView.getCurrentSticker();
        sticker.moveDown();
    }

    @Override
    public void onExpandClicked() {
        // Acts like the back button, closing the top panel through the activity.
        requireActivity().onBackPressed();
    }

    @Override
    public void onStickerSizeChanged(int sizeValue) {
        // Resizes only a selected text sticker.
        applyStickerSize(sizeValue);
    }

    @Override
    public void onBackgroundColorChanged(int backgroundColor) {
        // Picking a plain color also resets the saved blur radius to 1.
        SettingsStore.getInstance().putInt("KEY_RADIUS_BLUR", 1);
        collageView.setBackgroundColor(backgroundColor);
        collageView.invalidate();
    }

    @Override
    public void onBackgroundPatternChanged(String path) {
        SettingsStore.getInstance().putInt("KEY_RADIUS_BLUR", 1);
        // This one name sets a plain white background instead of loading an asset. Other names
        // load from the bg folder; if the asset is missing, the error is printed and the
        // background stays as it was.
        if (path.equals("ic_bag_0.jpg")) {
            collageView.setBackgroundColor(Color.WHITE);
            collageView.invalidate();
        } else {
            try {
                InputStream inputStream = requireContext().getAssets().open("bg/" + path);
                Bitmap bmp = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                collageView.setBackgroundPattern(bmp);
                collageView.invalidate();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onColorChanged(int frameColor) {
        // Applies to the whole collage frame, not to a sticker.
        collageView.setFrameColor(frameColor);
        collageView.invalidate();
    }

    @Override
    public void onFrameAction(int value) {
        // Applies to the selected text sticker's frame; other selections are ignored.
        applyFrameColor(value);
    }

    @Override
    public void onTextChanged(String path) {
        // Despite the callback name, this sets the collage frame. This name makes the frame
        // transparent, and other names load a frame pattern from the bg folder.
        if (path.equals("ic_bag_0.png")) {
            collageView.setFrameColor(Color.TRANSPARENT);
            collageView.invalidate();
        } else {
            try {
                InputStream inputStream = requireContext().getAssets().open("bg/" + path);
                Bitmap bmp = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                collageView.setFramePattern(bmp);
                collageView.invalidate();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Empties the selected slot in both the view and the model, keeping their indices aligned. The
     * default bitmap replaces the photo, the border turns black, and the model entry becomes null,
     * so the gallery treats the slot as empty.
     */
    @Override
    public void onDeletePhoto() {
        if (collageView == null || collageView.getPhotoViewList() == null || collageView.getPhotoViewList().isEmpty()) {
            return;
        }
        int curPhotoIdx = collageView.getPhotoViewList().getCurrentIndex();
        LogUtils.log(TAG, "onDeletePhoto curPhotoIdx=" + curPhotoIdx);
        LogUtils.log(TAG, "s1=" + collageView.getPhotoViewList().size() + "_s2=" + photoModels.size());
        // Lists of different lengths could point at different photos for the same index, so
        // deletion is refused until they match.
        if (curPhotoIdx < 0 || photoModels.size() != collageView.getPhotoViewList().size()) {
            return;
        }

        if (curPhotoIdx >= collageView.getPhotoViewList().size()) {
            return;
        }

        PhotoView photoView = collageView.getPhotoViewList().get(curPhotoIdx);
        LogUtils.log(TAG, "photoView=" + photoView);
        if (photoView == null) {
            return;
        }

        photoView.setBitmap(BitmapUtils.createDefaultBitmap(photoView.getBitmap()));
        photoView.setBorderColor(Color.BLACK);
        photoModels.set(curPhotoIdx, null);
        collageView.invalidate();
        showMenuFragment();
    }

    @Override
    public void resetCollage() {
        // Resets the selected photo through the collage view.
        collageView.resetCurrentPhoto();
    }

    /**
     * Adds the filter panel over content_main with the selected slot's bitmap and the cached ad.
     * The edited bitmap returns through onPhotoBitmapChanged.
     */
    @Override
    public void openFilterFragment() {
        if (collageView == null) {
            return;
        }
        PhotoViewList holders = collageView.getPhotoViewList();
        if (holders != null) {
            int position = holders.getCurrentIndex();
            if (holders.getCurrentIndex() != -1) {
                if (holders.get(position) == null) {
                    return;
                }
                FilterFragment addFragment = FilterFragment.newInstance(collageView.getPhotoViewList().get(position).getBitmap(), this, nativeAd);
                requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left).add(R.id.content_main, addFragment).addToBackStack("FilterFragment").commit();
            }
        }
    }


    /**
     * Clears the failed slot in the model and resets the matching photo view, keeping the two
     * lists aligned. The toast names the failed position.
     */
    @Override
    public void onOutOfMemoryAt(int position) {
        LogUtils.log(TAG, "outOfMemoryError at " + position + "_size=" + photoModels.size());
        if (position < 0 || position >= photoModels.size()) {
            return;
        }

        photoModels.set(position, null);
        CollageUtils.showToast(requireActivity(), requireActivity(), getString(R.string.load_fail) + " " + position);
        collageView.getPhotoViewList().get(position).reset();
    }

    /**
     * Compares the gallery's list with photoModels slot by slot and reloads only the slots that
     * differ. If the lengths differ, nothing changes.
     */
    public void handleImagePicked(Intent data) {
        ArrayList<PhotoModel> pickedPhotoModels = data.getParcelableArrayListExtra("EXTRA_CHANGED_PHOTOS");

        LogUtils.log(TAG, "handleOnImagePicked size list models = " + photoModels.size());
        if (photoModels.size() != pickedPhotoModels.size()) {
            return;
        }

        int size = pickedPhotoModels.size();
        ArrayList<Integer> changedPhotoIndices = new ArrayList<>();
        ArrayList<String> photoPaths = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            PhotoModel pickedPhotoModel = pickedPhotoModels.get(i);
            PhotoModel photoModel = photoModels.get(i);

            // A slot is skipped when both entries are null, or when both have the same trimmed
            // path and the photo view is not marked changed. Example: old [A, null] and picked [A,
            // B] give index 1 with path B. Old [A, B] and picked [A, null] give index 1 with a
            // null path.
            if ((pickedPhotoModel != null || photoModel != null)) {
                if (pickedPhotoModel != null && photoModel != null
                        && pickedPhotoModel.path.trim().equals(photoModel.path.trim()) && !collageView.getPhotoViewList().get(i).isChanged()) {
                    continue;
                }
            } else {
                continue;
            }

            LogUtils.log(TAG, "changeddd at " + i);
            changedPhotoIndices.add(i);
            photoPaths.add(pickedPhotoModel != null ? pickedPhotoModel.path : null);
        }

        // The whole list is replaced only after the comparison, because the comparison reads the
        // old entries.
        photoModels.clear();
        photoModels.addAll(pickedPhotoModels);

        //set new layout based on new list model
        collageView.updatePhotos(changedPhotoIndices, photoPaths);
    }

    @Override
    public void onInputTextSticker(int stickerIndex) {
        // Opens the text entry for an existing text sticker, prefilled with its text. Input state
        // 1 and the update flag make onTextSaved call updateStickerText.
        LogUtils.log(TAG, "onInputTextSticker idx=" + stickerIndex + "_cur idx=" + collageView.getStickerViewList().getCurrentIndex());
        if (collageView == null || stickerIndex < 0 || stickerIndex >= collageView.getStickerViewList().size()) {
            return;
        }

        StickerView stickerView = collageView.getStickerViewList().get(stickerIndex);
        if (stickerView == null || !(stickerView instanceof TextStickerView)) {
            return;
        }

        String curText = ((TextStickerView) stickerView).getText();
        LogUtils.log(TAG, "onInputTextSticker curText=" + curText);

        Fragment fragment = dallavan.com.photoblender.fragment.TextStickerFragment.newInstance(this, curText, true);

        Bundle args = new Bundle();
        args.putInt("EXTRA_COLLAGE_TYPE", collageType);
        args.putInt("EXTRA_TEXT_INPUT_STATE", 1);
        args.putString("EXTRA_CURRENT_TEXT_STICKER", curText);
        fragment.setArguments(args);

        requireActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right).add(R.id.content_main, fragment).addToBackStack("TextInputFragment").commit();
    }

    /**
     * Sets the frame color of the selected text sticker only.
     */
    public void applyFrameColor(@ColorInt int color) {
        StickerView sticker = collageView.getCurrentSticker();
        if (sticker == null || !(sticker instanceof TextStickerView)) {
            return;
        }
        ((TextStickerView) sticker).setFrameColor(color);
    }


    /**
     * Mirrors a slot swap in photoModels so indices keep matching the collage's photo order.
     * Out-of-range positions or an empty list leave it unchanged.
     */
    @Override
    public void swapPhotos(int fromPos, int toPos) {
        if (fromPos < 0 || toPos < 0 || photoModels.isEmpty() || fromPos >= photoModels.size() || toPos >= photoModels.size()) {
            return;
        }

        PhotoModel item1 = photoModels.get(fromPos);
        photoModels.set(fromPos, photoModels.get(toPos));
        photoModels.set(toPos, item1);
    }

    /**
     * The three progress values are passed straight to the collage view's border settings. The
     * margin callbacks also reach the collage through this method.
     */
    @Override
    public void applyCollageLayout(int progressSizeValue, int progressMarginValue, int progressRadiusValue) {
        collageView.applyBorderSettings(progressSizeValue, progressMarginValue, progressRadiusValue);
    }

    @Override
    public void mirrorPhoto() {
        collageView.mirrorPhoto();
    }

    /**
     * Switches to another template. It replaces the layout and template fields, loads a magazine
     * picture and its ratio where the template needs one, changes the layout, and then resizes
     * photoModels.
     */
    public void applyTemplate(TemplateModel templateModel) {
        if (collageView == null || templateModel == null) {
            return;
        }

        this.layoutStyle = templateModel.getSvgItem();
        this.templateModel = templateModel;

        if (templateModel.getType() == 8466) {
            try {
                String name = templateModel.fileName;
                InputStream picture = requireContext().getAssets().open("magazine/picture/" + templateModel.getPhotoCount() + "/" + name);
                Bitmap bitmap = BitmapFactory.decodeStream(picture);
                picture.close();
                collageView.setMagazine(bitmap);

                //reset ratio
                float ratio = bitmap.getWidth() * 1.0f / bitmap.getHeight();
                LogUtils.log(TAG, "ratio=" + ratio);
                collageView.setCollageViewRatio(ratio);
                cardView.setCollageViewRatio(ratio);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                CollageUtils.showToast(requireActivity(), requireActivity(), getString(R.string.load_fail));
                return;
            }
        }

        if (layoutStyle != null) {
            collageView.setChangedLayout(layoutStyle);
        }

        // Must run after templateModel is replaced, because syncPhotoList sizes the list from the
        // new template's photo count.
        syncPhotoList();
    }

    @Override
    public void onTypefaceChanged(Typeface typeface) {
        applyTypeface(typeface);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared settings store, unregisters the layout listener, and releases the
        // collage view. The lists are set to null afterwards, so callbacks arriving later that
        // check collageView return early.
        SettingsStore.clear();
        requireActivity().findViewById(R.id.view_parent).getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        if (collageView != null) {
            collageView.release();
            collageView = null;
        }
        if (templateModel != null) {
            templateModel = null;
        }
        if (photoModels != null) {
            photoModels.clear();
            photoModels = null;
        }
        if (removedPhotoModels != null) {
            removedPhotoModels.clear();
            removedPhotoModels = null;
        }
        if (cardView != null) {
            cardView = null;
        }
        // The editor menu in bottom_menu belongs to this collage and leaves with it, so that the
        // next collage opens its own menu.
        Fragment menu = isRemoving() ? requireActivity().getSupportFragmentManager().findFragmentById(R.id.bottom_menu) : null;
        if (menu != null) {
            requireActivity().getSupportFragmentManager().beginTransaction().remove(menu).commitAllowingStateLoss();
        }
    }

    /**
     * Only the first value is used, as the blur radius. It blurs the stored original background in
     * 4 passes, so repeated changes do not stack on an already-blurred image.
     */
    @Override
    public void onValuesChanged(int originalRadiusBlur, int finalRadiusBlur, int minRatioRadiusBlur) {
        LogUtils.log(TAG, "onRadiusBlurChanged: value=" + originalRadiusBlur + "_min=" + finalRadiusBlur + "_max=" + minRatioRadiusBlur);
        if (collageView == null) {
            return;
        }
        Bitmap bmp = collageView.getOriginBgGalleryBmp();
        if (bmp == null || bmp.isRecycled()) {
            return;
        }
        new BlurTask(requireActivity()).setRadius(originalRadiusBlur).setPasses(4).setListener(this).execute(bmp);
    }

}
