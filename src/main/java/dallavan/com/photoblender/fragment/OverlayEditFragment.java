/*
 * Lets the user lay a texture or noise image over a photo, or tune it with seven colour
 * adjustments, shows the result live on a GPU image view, and hands the finished bitmap back
 * through a callback. newInstance supplies the bitmap and callback. onViewCreated then runs
 * initEditor, which binds views, reads the "overlay" argument to pick the starting tab and builds
 * the preview filter. menuMode picks the visible tab and which index and strength the slider and
 * save use, while overlayMode picks which list updateOverlay loads; every tab switch sets both. In
 * texture and noise tabs the view holds one blend filter whose intensity follows the slider, while
 * the adjust tab keeps a FilterGroup that the apply methods grow and tune in place. Saving renders
 * the active filter onto the bitmap, passes the result to the callback and pops the fragment off
 * the back stack.
 */
package dallavan.com.photoblender.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dallavan.com.lib_filter.filter.AdjustValues;
import dallavan.com.lib_filter.filter.callback.OnBitmapResultListener;
import dallavan.com.lib_filter.filter.gpu.BlendFilterItem;
import dallavan.com.lib_filter.filter.gpu.BlendType;
import dallavan.com.lib_filter.filter.gpu.FilterItem;
import dallavan.com.lib_filter.filter.gpu.FilterManager;
import dallavan.com.lib_filter.filter.gpu.FilterUtils;
import dallavan.com.lib_filter.filter.gpu.GPUImageView;
import dallavan.com.lib_filter.filter.gpu.OverlayFilterManager;
import dallavan.com.lib_filter.filter.gpu.adjust.BrightnessFilter;
import dallavan.com.lib_filter.filter.gpu.adjust.ContrastFilter;
import dallavan.com.lib_filter.filter.gpu.adjust.FadeFilter;
import dallavan.com.lib_filter.filter.gpu.adjust.HueFilter;
import dallavan.com.lib_filter.filter.gpu.adjust.ToneFilter;
import dallavan.com.lib_filter.filter.gpu.adjust.WarmthFilter;
import dallavan.com.lib_filter.filter.gpu.base.BaseFilter;
import dallavan.com.lib_filter.filter.gpu.base.FilterGroup;
import dallavan.com.lib_filter.filter.gpu.effect.VignetteFilter;

import dallavan.com.photoblender.adapter.AdjustAdapter;
import dallavan.com.photoblender.adapter.OverlayAdapter;
import dallavan.com.photoblender.util.AppSettings;

import com.appstore.photocadre.R;
import com.dallavan.core.NativeAdCache;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Fragment chỉnh sửa overlay – thêm texture, noise hoặc điều chỉnh màu (adjust).
 */
public class OverlayEditFragment extends BaseFragment implements View.OnClickListener,
        AdjustAdapter.OnAdjustItemListener, DiscreteSeekBar.OnProgressChangeListener,
        OverlayAdapter.OnOverlayItemListener {

    // TEXTURE=0, NOISE=1, ADJUST=2
    public static final int DEFAULT_MODE = 0;

    /**
     * Tab codes compared against menuMode; the texture tab is tested through DEFAULT_MODE, which
     * has the same value 0.
     */
    private final int typeNoise = 1;
    private final int typeAdjust = 2;
    private final int typeTexture = 0;

    /**
     * Must be set before updateMenuTabs or any slider change, because both read it to choose
     * between the texture and noise index and strength.
     */
    private int menuMode = 0;  // Chế độ hiện tại: TEXTURE, NOISE, hoặc ADJUST

    /**
     * The bitmap given to newInstance; never reassigned afterwards, and used as the blend input
     * when the "original" entry is chosen, at intensity 0.
     */
    private Bitmap sourceBitmap;

    private Bitmap cachedBitmap;
    /**
     * "TEXTURE", "NOISE", or any other text for the adjust tab; updateOverlay branches on it, so
     * it must be set before that call.
     */
    private String overlayMode;

    /**
     * Bitmap of the chosen overlay item, reused at save time to rebuild the blend filter.
     */
    private Bitmap overlayBitmap;
    /**
     * Replaced on every updateOverlay call with a new manager for the active tab.
     */
    private OverlayFilterManager overlayProvider;
    private GPUImageView imageView;

    private int defaultAlpha = 225;
    /**
     * Blend intensity from 0 to 1, the slider value divided by 100; the 0.4 start matches
     * textureStrength 40. Texture and noise share it, so a newly picked item takes whatever value
     * was set last.
     */
    private float opacity = 0.4f;

    /**
     * Bitmap the save renders onto; setResultBitmap replaces it with the result before notifying
     * the callback.
     */
    private Bitmap currentBitmap;

    private RecyclerView overlayRecycler;

    private OverlayAdapter overlayAdapter;
    private int lastSelection = 0;
    /**
     * Selected positions in overlayFilters, one per tab; 0 is the "original" entry, so a value
     * above 0 means an overlay is active.
     */
    private int textureIndex = 0;
    private int noiseIndex = 0;

    /**
     * overlaySeekBar drives blend strength on a 0-100 scale; adjustSeekBar drives the level of the
     * adjustment chosen by adjustType.
     */
    private DiscreteSeekBar overlaySeekBar, adjustSeekBar;


    /**
     * Filter chain shown in the adjust tab; the apply methods append to this field when their
     * filter type is missing, and the adjust branch of updateOverlay replaces it with a fresh
     * group.
     */
    private FilterGroup filterGroup;
    /**
     * Last chosen overlay item; picking "original" does not clear it, so save also checks the
     * active tab's index.
     */
    private BlendFilterItem currentLayer;
    /**
     * Index 0 holds null for the unmodified image; index i holds the manager's item i-1.
     */
    private ArrayList<FilterItem> overlayFilters;

    private TextView noiseText, textureText, adjustText,
            brightText, contrastText,
            warmthText, toneText, hueText, fadeText, vignetteText;
    private ImageView brightIcon, contrastIcon,
            warmthIcon, toneIcon, hueIcon, fadeIcon, vignetteIcon;

    /**
     * Slider values from 0 to 100 kept per tab, so switching tabs puts each one back on the bar.
     */
    private int textureStrength = 40,
            noiseStrength = 40;

    /**
     * 1 brightness, 2 contrast, 3 hue, 4 tone, 5 warmth, 6 fade, 7 vignette; picks which filter
     * the adjust slider drives and which icon is highlighted.
     */
    private int adjustType = 1;
    /**
     * Stored slider position for each adjustment, put back on the bar when its icon is tapped;
     * most start at 50, while fade and vignette start at 0.
     */
    private int brightnessLevel = 50, contrastLevel = 50,
            warmthLevel = 50, toneLevel = 50, hueLevel = 50,
            fadeLevel = 0, vignetteLevel = 00;


    /**
     * Receives the saved bitmap; while it is null, setResultBitmap leaves the fragment open.
     */
    private BitmapCallback listener;

    ///addview
    private AdView adView;

    /**
     * Callback through which the edited bitmap leaves the fragment.
     */
    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * Maps progress through AdjustValues, then updates every BrightnessFilter in the view's group,
     * or appends one if none exists, and asks for a redraw. The cast requires the view to hold a
     * FilterGroup, which bindViews and the adjust branch of updateOverlay set. The other apply
     * methods follow the same pattern for their own filter type.
     */
    private void applyBrightness(int progress) {
        float value = AdjustValues.getBrightness(progress);

        boolean hasBrightness = false;
        FilterGroup currentFilterGroup = (FilterGroup)imageView.getFilter();
        List<BaseFilter> filters = currentFilterGroup.getFilters();

        for(BaseFilter eachFilter : filters) {
            if(eachFilter instanceof BrightnessFilter) {
                ((BrightnessFilter)eachFilter).setBrightness(value);
                hasBrightness = true;
            }
        }
        // A missing filter goes into the filterGroup field, which is the group the view holds in
        // the adjust tab; setFilter then gives the enlarged group back to the view.
        if (!hasBrightness) {
            filterGroup.addFilter(new BrightnessFilter(value));
            imageView.setFilter(filterGroup);
        }

        // Asks the view for a new frame so the preview shows the changed value.
        imageView.requestRender();
    }

    /**
     * Same look-up-or-append pattern as applyBrightness, for ContrastFilter.
     */
    private void applyContrast(int progress) {
        float value = AdjustValues.getContrast(progress);

        boolean hasContrast = false;
        FilterGroup currentFilterGroup = (FilterGroup)imageView.getFilter();
        List<BaseFilter> filters = currentFilterGroup.getFilters();

        for(BaseFilter eachFilter : filters) {
            if(eachFilter instanceof ContrastFilter) {
                ((ContrastFilter)eachFilter).setContrast(value);
                hasContrast = true;
            }
        }

        if (!hasContrast) {
            filterGroup.addFilter(new ContrastFilter(value));
            imageView.setFilter(filterGroup);
        }

        imageView.requestRender();
    }

    /**
     * Same look-up-or-append pattern, for ToneFilter.
     */
    private void applyTone(int progress) {
        float value = AdjustValues.getTone(progress);

        boolean hasTone = false;
        FilterGroup currentFilterGroup = (FilterGroup)imageView.getFilter();
        List<BaseFilter> filters = currentFilterGroup.getFilters();

        for(BaseFilter eachFilter : filters) {
            if(eachFilter instanceof ToneFilter) {
                ((ToneFilter)eachFilter).setTone(value);
                hasTone = true;
            }
        }

        if (!hasTone) {
            filterGroup.addFilter(new ToneFilter(value));
            imageView.setFilter(filterGroup);
        }

        imageView.requestRender();
    }

    /**
     * Same pattern; a new WarmthFilter takes the mapped value plus a fixed 1.0f for each of its
     * other two arguments.
     */
    private void applyWarmth(int progress) {
        float value = AdjustValues.getWarmth(progress);

        boolean hasWarmth = false;
        FilterGroup currentFilterGroup = (FilterGroup)imageView.getFilter();
        List<BaseFilter> filters = currentFilterGroup.getFilters();

        for(BaseFilter eachFilter : filters) {
            if(eachFilter instanceof WarmthFilter) {
                ((WarmthFilter)eachFilter).setWarmth(value);
                hasWarmth = true;
            }
        }

        if (!hasWarmth) {
            filterGroup.addFilter(new WarmthFilter(value,1.0f, 1.0f));
            imageView.setFilter(filterGroup);
        }

        imageView.requestRender();
    }

    /**
     * Same look-up-or-append pattern, for HueFilter.
     */
    private void applyHue(int progress) {
        float value = AdjustValues.getHue(progress);

        boolean hasHue = false;
        FilterGroup currentFilterGroup = (FilterGroup)imageView.getFilter();
        List<BaseFilter> filters = currentFilterGroup.getFilters();

        for(BaseFilter eachFilter : filters) {
            if(eachFilter instanceof HueFilter) {
                ((HueFilter)eachFilter).setHue(value);
                hasHue = true;
            }
        }

        if (!hasHue) {
            filterGroup.addFilter(new HueFilter(value));
            imageView.setFilter(filterGroup);
        }

        imageView.requestRender();
    }

    /**
     * Same pattern; a new FadeFilter takes the mapped value and a fixed 1.0f.
     */
    private void applyFade(int progress) {
        float value = AdjustValues.getFade(progress);

        boolean hasFade = false;
        FilterGroup currentFilterGroup = (FilterGroup)imageView.getFilter();
        List<BaseFilter> filters = currentFilterGroup.getFilters();

        for(BaseFilter eachFilter : filters) {
            if(eachFilter instanceof FadeFilter) {
                ((FadeFilter)eachFilter).setFade(value);
                hasFade = true;
            }
        }

        if (!hasFade) {
            filterGroup.addFilter(new FadeFilter(value, 1.0f));
            imageView.setFilter(filterGroup);
        }

        imageView.requestRender();
    }

    /**
     * Same pattern; VignetteFilter is built with no arguments here, so its value is set before it
     * is appended.
     */
    private void applyVignette(int progress) {
        float value = AdjustValues.getVignette(progress);

        boolean hasVignette = false;
        FilterGroup currentFilterGroup = (FilterGroup)imageView.getFilter();
        List<BaseFilter> filters = currentFilterGroup.getFilters();

        for(BaseFilter eachFilter : filters) {
            if(eachFilter instanceof VignetteFilter) {
                ((VignetteFilter)eachFilter).setVignette(value);
                hasVignette = true;
            }
        }

        if (!hasVignette) {
            VignetteFilter eachFilter = new VignetteFilter();
            eachFilter.setVignette(value);
            filterGroup.addFilter(eachFilter);
            imageView.setFilter(filterGroup);
        }

        imageView.requestRender();
    }

    /**
     * Picks a cached native ad and shows it in the add_view container, or hides the container when
     * the cache is empty or the picked entry is null. With fewer than 3 cached ads it takes entry
     * 0. Otherwise it takes entry 0 or 1 at random; for example, a cache of 4 with number 1 gives
     * the second ad. It reads the fragment's view, so it has to run after the view exists.
     */
    private void showNativeAd(){
        int number = new Random().nextInt(2);
        if (!NativeAdCache.getInstance().getNativeAds().isEmpty()){
            UnifiedNativeAd nativeAd;
            if (NativeAdCache.getInstance().getNativeAds().size()<3) {
                nativeAd = NativeAdCache.getInstance().getNativeAds().get(0);
            }else {
                nativeAd = NativeAdCache.getInstance().getNativeAds().get(number);
            }

            UnifiedNativeAdView adView = getView().findViewById(R.id.add_view);
            if (nativeAd!=null) {
                View adContainer = getView().findViewById(R.id.add_view);
                adContainer.setVisibility(View.VISIBLE);
                populateAdView(nativeAd, adView);
            }else {
                View adContainer = getView().findViewById(R.id.add_view);
                adContainer.setVisibility(View.GONE);
            }
        }else {
            View adContainer = getView().findViewById(R.id.add_view);
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Registers the headline, call-to-action, icon, rating and advertiser views with the ad view,
     * fills them from the ad, then attaches the ad.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));

        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));

        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        NativeAd.Image icon = nativeAd.getIcon();

        // With no icon, INVISIBLE keeps the icon's space so the layout does not shift.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // The advertiser line is filled only when there is no star rating; when a rating exists,
        // the rating bar is shown and the advertiser view's visibility is left as it was.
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



        // setNativeAd comes last, so the ad view already holds the registered, filled asset views
        // when it receives the ad.
        adView.setNativeAd(nativeAd);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching; the fragment framework adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_overlay_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initEditor runs here, after the view exists, because every lookup it triggers goes
        // through getView().
        initEditor();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * Factory method tạo instance sử dụng Bundle.
     */
    public static OverlayEditFragment newInstance(Bundle data, BitmapCallback callback, Bitmap currentBitmap) {
        // Keeps the callback and bitmap in fields instead of the Bundle; of data, initEditor reads
        // only the "overlay" key. currentBitmap and sourceBitmap start as the same bitmap, and
        // only currentBitmap is later replaced.
        OverlayEditFragment fragment = new OverlayEditFragment();
        fragment.listener = callback;
        fragment.currentBitmap = currentBitmap;
        fragment.sourceBitmap = currentBitmap;
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Rebuilds overlayFilters with a leading null entry and fills the horizontal list. For
     * example, a manager with 5 items gives 6 entries, positions 0 to 5, where 0 is the unmodified
     * image. The count comes from the argument and the items from the overlayProvider field, which
     * updateOverlay sets to that same manager just before the call. selectedPosition goes to the
     * adapter as given.
     */
    private void loadFilterThumbnails(FilterManager filterProvider, int selectedPosition) {
        int count = filterProvider.getCount() + 1; // +1 for original
        overlayFilters = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                overlayFilters.add(null); // original passthrough
            } else {
                overlayFilters.add(overlayProvider.getItem(i - 1));
            }
        }

        // Create adapter
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        overlayRecycler.setLayoutManager(layoutManager);
        overlayAdapter = new OverlayAdapter(requireContext(), overlayFilters, selectedPosition).setListener(this);
        overlayRecycler.setAdapter(overlayAdapter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters: bindViews must run before showImage and updateOverlay, which use the views
     * and filterGroup it creates. A missing "overlay" argument counts as "TEXTURE"; "NOISE" gives
     * tab 1, and "ADJUST" or any other text gives tab 2.
     */
    public void initEditor() {
        AppSettings.init();
        AppSettings.initFilters();
        bindViews();
        showImage();
        overlayMode = getArguments().getString("overlay", "TEXTURE");
        // The tab shown (and the index the selections and save use) follows the entry opened.
        menuMode = "NOISE".equals(overlayMode) ? typeNoise : "TEXTURE".equals(overlayMode) ? DEFAULT_MODE : typeAdjust;
        // The texture list always opens on the original entry; noiseIndex keeps its field value,
        // which is 0 on a new instance.
        textureIndex = 0;
        updateOverlay();
        updateMenuTabs();
        // The ad is filled last, once the views are bound and the preview is built.
        showNativeAd();
    }

    private void showImage() {
        imageView.setImage(currentBitmap);
    }

    /**
     * Position of the null "original" entry in overlayFilters; picking it shows the image through
     * a zero-intensity blend.
     */
    private static final int FALLBACK_DISABLED = 0;

    private void bindViews() {

        overlayRecycler = (RecyclerView) getView().findViewById(R.id.overlay_recycler);
        overlaySeekBar = (DiscreteSeekBar) getView().findViewById(R.id.overlay_seekbar);
        adjustSeekBar = (DiscreteSeekBar) getView().findViewById(R.id.adjust_seekbar);
        imageView = getView().findViewById(R.id.img_overlay_gpu);


        noiseText = getView().findViewById(R.id.txt_noise);
        textureText = getView().findViewById(R.id.txt_texture);
        adjustText = getView().findViewById(R.id.txt_adjust);

        getView().findViewById(R.id.img_adjust_1).setOnClickListener(this);
        getView().findViewById(R.id.img_adjust_2).setOnClickListener(this);
        getView().findViewById(R.id.img_adjust_3).setOnClickListener(this);
        getView().findViewById(R.id.img_adjust_4).setOnClickListener(this);
        getView().findViewById(R.id.img_adjust_5).setOnClickListener(this);
        getView().findViewById(R.id.img_adjust_6).setOnClickListener(this);
        getView().findViewById(R.id.img_adjust_7).setOnClickListener(this);

        brightIcon = getView().findViewById(R.id.ic_bright);
        contrastIcon = getView().findViewById(R.id.ic_contrast);
        hueIcon = getView().findViewById(R.id.ic_hue);
        toneIcon = getView().findViewById(R.id.ic_tone);
        warmthIcon = getView().findViewById(R.id.ic_warmth);
        fadeIcon = getView().findViewById(R.id.ic_fade);
        vignetteIcon = getView().findViewById(R.id.ic_vignette);
        brightText = getView().findViewById(R.id.txt_bright);
        contrastText = getView().findViewById(R.id.txt_contrast);
        hueText = getView().findViewById(R.id.txt_hue);
        toneText = getView().findViewById(R.id.txt_tone);
        warmthText = getView().findViewById(R.id.txt_warmth);
        fadeText = getView().findViewById(R.id.txt_fade);
        vignetteText = getView().findViewById(R.id.txt_vignette);

        getView().findViewById(R.id.btn_overlay_exit).setOnClickListener(this);
        getView().findViewById(R.id.btn_overlay_save).setOnClickListener(this);
        getView().findViewById(R.id.txt_texture).setOnClickListener(this);
        getView().findViewById(R.id.txt_noise).setOnClickListener(this);
        getView().findViewById(R.id.btn_adjust).setOnClickListener(this);

        // The view starts with a FilterGroup holding one BrightnessFilter at 0.0f, so the apply
        // methods' cast succeeds in the adjust tab.
        List<BaseFilter> filters = new LinkedList<>();
        filters.add(new BrightnessFilter(0.0f));
        filterGroup = new FilterGroup(filters);

        imageView.setFilter(filterGroup);

        overlaySeekBar.setMax(100);
        overlaySeekBar.setProgress(textureStrength);
        // Listeners are attached after the starting progress is set, so these starting values
        // never reach onProgressChanged.
        overlaySeekBar.setOnProgressChangeListener(this);

        adjustSeekBar.setMax(100);
        // 50 matches the starting brightnessLevel, which is the adjustment selected by default.
        adjustSeekBar.setProgress(50);
        adjustSeekBar.setOnProgressChangeListener(this);


    }

    /**
     * Rebuilds the preview for the tab named by overlayMode. Texture and noise reload their lists,
     * then show the stored item blended at its stored strength, or the original through a
     * zero-intensity screen blend when the index is 0. Any other mode replaces filterGroup with a
     * new group holding one BrightnessFilter at 0.0f, so earlier adjust filters leave the preview
     * until they are applied again.
     */
    private void updateOverlay() {
        if (overlayMode.equals("TEXTURE")) {
            // Texture items come from a manager built with argument 5; noise uses
            // OverlayFilterManager.TYPE_NOISE.
            overlayProvider = new OverlayFilterManager(getActivity(), 5);
            loadFilterThumbnails(overlayProvider, textureIndex);
            if (textureIndex > FALLBACK_DISABLED) {
                // Entries above 0 are cast to BlendFilterItem. The view's filter becomes this
                // single blend filter, so an adjust group no longer shows in the preview.
                currentLayer = (BlendFilterItem)overlayFilters.get(textureIndex);
                overlayBitmap = currentLayer.getBitmap();
                imageView.setFilter(FilterUtils.createBlendFilter(getActivity(), currentLayer.getBlendType(), overlayBitmap));
                if(imageView.getFilter() != null) {
                    // For example, textureStrength 40 gives opacity 0.4.
                    opacity = (float)textureStrength / 100.0f;
                    imageView.getFilter().setIntensity(opacity);
                    imageView.requestRender();
                }
            } else if (textureIndex == FALLBACK_DISABLED) {
                // The "original" entry still gets a blend filter, built from sourceBitmap at
                // intensity 0, in place of the last overlay.
                BlendFilterItem emptyLayer = new BlendFilterItem();
                emptyLayer.setContext(requireContext());
                emptyLayer.setBlendType(BlendType.BLEND_SCREEN);
                imageView.setFilter(FilterUtils.createBlendFilter(getActivity(), emptyLayer.getBlendType(), sourceBitmap));
                imageView.getFilter().setIntensity(0f);
                imageView.requestRender();
            }
        } else if (overlayMode.equals("NOISE")) {
            overlayProvider = new OverlayFilterManager(getActivity(), OverlayFilterManager.TYPE_NOISE);
            loadFilterThumbnails(overlayProvider, noiseIndex);
            if (noiseIndex > FALLBACK_DISABLED) {
                currentLayer = (BlendFilterItem)overlayFilters.get(noiseIndex);
                overlayBitmap = currentLayer.getBitmap();
                imageView.setFilter(FilterUtils.createBlendFilter(getActivity(), currentLayer.getBlendType(), overlayBitmap));
                if(imageView.getFilter() != null) {
                    opacity = (float)noiseStrength / 100.0f;
                    imageView.getFilter().setIntensity(opacity);
                    imageView.requestRender();
                }
            } else if (noiseIndex == FALLBACK_DISABLED) {
                BlendFilterItem emptyLayer = new BlendFilterItem();
                emptyLayer.setContext(requireContext());
                emptyLayer.setBlendType(BlendType.BLEND_SCREEN);
                imageView.setFilter(FilterUtils.createBlendFilter(getActivity(), emptyLayer.getBlendType(), sourceBitmap));
                imageView.getFilter().setIntensity(0f);
                imageView.requestRender();
            }
        }  else {
            // Adjust tab: a fresh group, so the view again holds a FilterGroup for the apply
            // methods to cast.
            List<BaseFilter> filters = new LinkedList<>();
            filters.add(new BrightnessFilter(0.0f));
            filterGroup = new FilterGroup(filters);

            imageView.setFilter(filterGroup);
            imageView.requestRender();
        }
    }

    /**
     * Makes the active tab's label white and dims the others to white_50, shows only the active
     * tab's underline, and switches between the overlay list and the adjust menu. The strength
     * slider is hidden while the relevant index is 0 or less, that is, while the original entry is
     * selected.
     */
    private void updateMenuTabs() {
        if (menuMode == DEFAULT_MODE) {
            textureText.setTextColor(getContext().getResources().getColor(android.R.color.white));
            noiseText.setTextColor(getContext().getResources().getColor(R.color.white_50));
            adjustText.setTextColor(getContext().getResources().getColor(R.color.white_50));
            getView().findViewById(R.id.line_noise).setVisibility(View.INVISIBLE);
            getView().findViewById(R.id.line_adjust).setVisibility(View.INVISIBLE);
            getView().findViewById(R.id.line_texture).setVisibility(View.VISIBLE);
            if (textureIndex<=0){
                overlaySeekBar.setVisibility(View.INVISIBLE);
            }else {
                overlaySeekBar.setVisibility(View.VISIBLE);
            }
            getView().findViewById(R.id.menu_overlay).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.menu_adjust).setVisibility(View.GONE);

        } else if (menuMode == typeNoise) {
            noiseText.setTextColor(getContext().getResources().getColor(android.R.color.white));
            textureText.setTextColor(getContext().getResources().getColor(R.color.white_50));
            adjustText.setTextColor(getContext().getResources().getColor(R.color.white_50));

            getView().findViewById(R.id.line_noise).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.line_adjust).setVisibility(View.INVISIBLE);
            getView().findViewById(R.id.line_texture).setVisibility(View.INVISIBLE);
            if (noiseIndex<=0){
                overlaySeekBar.setVisibility(View.INVISIBLE);
            }else {
                overlaySeekBar.setVisibility(View.VISIBLE);
            }

            getView().findViewById(R.id.menu_overlay).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.menu_adjust).setVisibility(View.GONE);

        } else {
            adjustText.setTextColor(getContext().getResources().getColor(android.R.color.white));
            textureText.setTextColor(getContext().getResources().getColor(R.color.white_50));
            noiseText.setTextColor(getContext().getResources().getColor(R.color.white_50));

            getView().findViewById(R.id.line_noise).setVisibility(View.INVISIBLE);
            getView().findViewById(R.id.line_adjust).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.line_texture).setVisibility(View.INVISIBLE);
            if (noiseIndex<=0){
                overlaySeekBar.setVisibility(View.INVISIBLE);
            }else {
                overlaySeekBar.setVisibility(View.VISIBLE);
            }

            getView().findViewById(R.id.menu_overlay).setVisibility(View.GONE);
            getView().findViewById(R.id.menu_adjust).setVisibility(View.VISIBLE);

        }
    }

    /**
     * Handles the tab, adjust icon, exit and save buttons. updateAdjustIcons runs after every case
     * that breaks out of the switch, so the highlighted icon follows adjustType; the early returns
     * in save skip it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_overlay_exit:
                // Leaves without calling the callback, so the caller keeps its own bitmap.
                requireActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_overlay_save:
                // In the adjust tab, the whole FilterGroup shown in the preview is rendered onto
                // currentBitmap; the result arrives through the listener and goes to
                // setResultBitmap.
                if (menuMode == typeAdjust) {
                    FilterUtils.applyFilter(currentBitmap, imageView.getFilter(), new OnBitmapResultListener() {
                        @Override
                        public void onBitmapResult(Bitmap image) {
                            setResultBitmap(image);
                        }
                    });
                    return;
                } else {
                    // Overlay tabs save only when an item is chosen. A null currentLayer, or an
                    // index of 0 or -1 for the active tab, just closes the fragment without a
                    // callback.
                    if (currentLayer != null) {
                        boolean shouldSave = true;
                        if (menuMode == DEFAULT_MODE) {
                            if (textureIndex == 0 || textureIndex == -1) {
                                shouldSave = false;
                            }
                        } else if (menuMode == typeNoise) {
                            if (noiseIndex == 0 || noiseIndex == -1) {
                                shouldSave = false;
                            }
                        }

                        if (shouldSave) {
                            // Builds a new blend filter from the stored layer and bitmap at the
                            // current opacity, instead of reusing the preview's filter instance.
                            BaseFilter filter = FilterUtils.createBlendFilter(getActivity(),
                                    currentLayer.getBlendType(), overlayBitmap);
                            filter.setIntensity(opacity);
                            FilterUtils.applyFilter(currentBitmap, filter, new OnBitmapResultListener() {
                                @Override
                                public void onBitmapResult(Bitmap image) {
                                    setResultBitmap(image);
                                }
                            });
                        } else {
                            requireActivity().getSupportFragmentManager().popBackStack();
                            return;
                        }
                    } else {
                        requireActivity().getSupportFragmentManager().popBackStack();
                        return;
                    }
                }
                break;

            case R.id.txt_texture:
                // menuMode is set before setProgress because onProgressChanged picks the strength
                // field by menuMode; overlayMode is set before updateOverlay, which branches on
                // it.
                menuMode = DEFAULT_MODE;
                updateMenuTabs();
                overlayMode = "TEXTURE";
                overlaySeekBar.setProgress(textureStrength);
                updateOverlay();
                break;
            case R.id.txt_noise:
                menuMode = typeNoise;
                updateMenuTabs();
                overlayMode = "NOISE";
                overlaySeekBar.setProgress(noiseStrength);
                updateOverlay();
                break;
            case R.id.btn_adjust:
                // Switching to adjust rebuilds filterGroup through updateOverlay, then selects
                // brightness and applies its stored level to the new group.
                menuMode = typeAdjust;
                updateMenuTabs();
                overlayMode = "ADJUST";
                updateOverlay();

                adjustType = 1;
                setAdjustSeekBar(100, 0, brightnessLevel);
                applyBrightness(brightnessLevel);
                break;
            case R.id.img_adjust_1:
                // Each icon selects its adjustment, puts its stored level on the bar and applies
                // it, which adds that filter to the group if it is missing.
                menuMode = typeAdjust;
                adjustType = 1;
                setAdjustSeekBar(100, 0, brightnessLevel);
                applyBrightness(brightnessLevel);
                break;
            case R.id.img_adjust_2:
                menuMode = typeAdjust;
                adjustType = 2;
                setAdjustSeekBar(100, 0, contrastLevel);
                applyContrast(contrastLevel);
                break;
            case R.id.img_adjust_3:
                menuMode = typeAdjust;
                adjustType = 3;
                setAdjustSeekBar(100, 0, hueLevel);
                applyHue(hueLevel);
                break;
            case R.id.img_adjust_4:
                menuMode = typeAdjust;
                adjustType = 4;
                setAdjustSeekBar(100, 0, toneLevel);
                applyTone(toneLevel);
                break;
            case R.id.img_adjust_5:
                menuMode = typeAdjust;
                adjustType = 5;
                // Warmth uses a bar with maximum 50 while the others use 100; warmthLevel starts
                // at 50, the top of this range.
                setAdjustSeekBar(50, 25, warmthLevel);
                applyWarmth(warmthLevel);
                break;
            case R.id.img_adjust_6:
                menuMode = typeAdjust;
                adjustType = 6;
                setAdjustSeekBar(100, 0, fadeLevel);
                applyFade(fadeLevel);
                break;
            case R.id.img_adjust_7:
                menuMode = typeAdjust;
                adjustType = 7;
                setAdjustSeekBar(100, 0, vignetteLevel);
                applyVignette(vignetteLevel);
                break;
        }
        updateAdjustIcons();
    }

    /**
     * Max is set before progress, so a stored level above the previous max is not held to the old
     * bound; for example, 80 after the warmth bar's 50.
     */
    private void setAdjustSeekBar(int maxProgress, int minProgress, int setProgress ) {
        adjustSeekBar.setMax(maxProgress);
        adjustSeekBar.setProgress(setProgress);
    }

    /**
     * Paints all seven labels and icons white, then tints the pair for adjustType blue; a value
     * outside 1 to 7 leaves every one white.
     */
    private void updateAdjustIcons() {

        brightText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
        contrastText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
        warmthText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
        fadeText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
        vignetteText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
        hueText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
        toneText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));

        brightIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white));
        contrastIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white));
        warmthIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white));
        fadeIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white));
        vignetteIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white));
        hueIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white));
        toneIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white));

        switch (adjustType) {
            case 1:
                brightText.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_blue));
                brightIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.color_blue));
                break;
            case 2:
                contrastText.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_blue));
                contrastIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.color_blue));
                break;
            case 3:
                hueText.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_blue));
                hueIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.color_blue));
                break;
            case 4:
                toneText.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_blue));
                toneIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.color_blue));
                break;
            case 5:
                warmthText.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_blue));
                warmthIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.color_blue));
                break;
            case 6:
                fadeText.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_blue));
                fadeIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.color_blue));
                break;
            case 7:
                vignetteText.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_blue));
                vignetteIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.color_blue));
                break;
        }
    }

    /**
     * Ignores a result that is the same object as currentBitmap. Otherwise the result is accepted
     * only when it is non-null, not recycled and a listener exists: it becomes currentBitmap, goes
     * to the listener, and the fragment pops itself off the back stack. If any check fails,
     * nothing happens and the editor stays open.
     */
    private void setResultBitmap(Bitmap bitmap) {
        if (bitmap == currentBitmap) {
            return;
        }
        if (!(bitmap == null || bitmap.isRecycled() || this.listener == null)) {
            currentBitmap = bitmap;
            this.listener.onBitmapReady(this.currentBitmap);
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Applies the value to the filter for adjustType and stores it in that adjustment's level
     * field, so reopening its icon puts it back. For example, type 5 with 30 updates warmth and
     * sets warmthLevel to 30. Any other type does nothing.
     */
    private void applyAdjust(int adjustType, int value) {
        switch (adjustType) {
            case 1:
                applyBrightness(value);
                brightnessLevel = value;
                break;
            case 2:
                applyContrast(value);
                contrastLevel = value;
                break;
            case 3:
                applyHue(value);
                hueLevel = value;
                break;
            case 4:
                applyTone(value);
                toneLevel = value;
                break;
            case 5:
                applyWarmth(value);
                warmthLevel = value;
                break;
            case 6:
                applyFade(value);
                fadeLevel = value;
                break;
            case 7:
                applyVignette(value);
                vignetteLevel = value;
                break;
        }

    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        // The two bars are told apart by view id. fromUser is not checked, so setProgress calls
        // made in code take the same path as drags.
        if (seekBar.getId() == R.id.overlay_seekbar) {
            // Use menuMode to decide if we are in texture or noise mode
            if (menuMode == DEFAULT_MODE) {
                // Every tab other than texture, adjust included, writes noiseStrength.
                textureStrength = value;
            } else {
                noiseStrength = value;
            }

            // For example, value 65 gives opacity 0.65, applied to whatever filter the preview
            // holds at that moment.
            if(imageView.getFilter() != null) {
                opacity = (float)value / 100.0f;
                imageView.getFilter().setIntensity(opacity);
                imageView.requestRender();
            }
        } else if (seekBar.getId()==R.id.adjust_seekbar) {
            // Routes the value to the adjustment chosen by the last icon tap.
            applyAdjust(adjustType, value);

        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onOverlaySelected(int position, int type) {
        // Treats type as the index into overlayFilters; 0 hides the strength slider because the
        // original entry has nothing to blend.
        if (type == 0) {
            overlaySeekBar.setVisibility(View.INVISIBLE);
        } else {
            overlaySeekBar.setVisibility(View.VISIBLE);
        }
        // Update last selection and mode-specific index
        lastSelection = type;
        // The index is stored only in the texture or noise tab; in the adjust tab neither field
        // changes.
        if (menuMode == typeNoise) {
            noiseIndex = type;
        } else if (menuMode == DEFAULT_MODE) {
            textureIndex = type;
        }
        // Apply selected blend filter or fallback to original
        if (type != FALLBACK_DISABLED) {
            // Uses the shared opacity as last set, so a new item appears at the strength of the
            // most recent slider move or tab change.
            currentLayer = (BlendFilterItem)overlayFilters.get(type);
            overlayBitmap = currentLayer.getBitmap();
            imageView.setFilter(FilterUtils.createBlendFilter(getActivity(), currentLayer.getBlendType(), overlayBitmap));
            imageView.getFilter().setIntensity(opacity);
            imageView.requestRender();

        } else {
            // For the original entry, this is the same zero-intensity screen blend of sourceBitmap
            // as in updateOverlay. currentLayer keeps the previous item, which is why save also
            // checks the index.
            BlendFilterItem emptyLayer = new BlendFilterItem();
            emptyLayer.setContext(requireContext());
            emptyLayer.setBlendType(BlendType.BLEND_SCREEN);
            imageView.setFilter(FilterUtils.createBlendFilter(getActivity(), emptyLayer.getBlendType(), sourceBitmap));
            imageView.getFilter().setIntensity(0f);
            imageView.requestRender();
        }
    }

}
