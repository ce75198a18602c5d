/*
 * Home screen with a three-page ViewPager of FrameListFragment pages tied to a TabLayout, header
 * buttons for back, studio, info and navigation, and a native ad slot. onViewCreated builds the
 * pager and tabs, sets the starting icons, wires the buttons and fills the ad. Later tab changes
 * go through onTabSelected to updateTabIcons, which swaps each tab between HomePagerAdapter's
 * normal and selected drawables. The ad comes from the shared NativeAdCache and is hidden when no
 * usable ad is available.
 */
package dallavan.com.photoblender.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.appstore.photocadre.R;
import com.dallavan.core.InfoDialogFragment;
import com.dallavan.core.NativeAdCache;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.tabs.TabLayout;
import com.lib.collageview.utils.LogUtils;

import dallavan.com.photoblender.fragment.BaseFragment;
import dallavan.com.photoblender.fragment.StudioFragment;
import dallavan.com.photoblender.listener.TemplateSelectListener;

import java.util.Random;

public class HomeFragment extends BaseFragment
    implements TabLayout.OnTabSelectedListener, View.OnClickListener {
  private static final String TAG = HomeFragment.class.getSimpleName();
  public static int currentTab = -1;
  private ViewPager viewPager;

  private TabLayout tabLayout;
  private AdView adView;
  /**
   * Receives navigation button clicks. Without a listener, that button does nothing.
   */
  private TemplateSelectListener navigationListener = null;

  public static HomeFragment newInstance() {
    HomeFragment fragment = new HomeFragment();

    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_home, container, false);
  }

  @Override public void onViewCreated(View view,
      @androidx.annotation.Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    tabLayout = (TabLayout) getView().findViewById(R.id.tab_layout);
    viewPager = (ViewPager) getView().findViewById(R.id.view_pager);
    // The child fragment manager ties the page fragments to this fragment's lifecycle rather than
    // to the activity's.
    HomePagerAdapter adapter = new HomePagerAdapter(getChildFragmentManager());
    viewPager.setAdapter(adapter);
    // setupWithViewPager creates the tabs from the adapter, so they exist before the loop below
    // customizes them.
    tabLayout.setupWithViewPager(viewPager);

    tabLayout.addOnTabSelectedListener(this);
    // Sets the starting icons by hand: tab 0 gets its selected drawable and the others their
    // normal drawable. Each tab also gets the custom item layout.
    for (int i = 0; i < HomePagerAdapter.PAGE_COUNT; i++) {
      TabLayout.Tab tab = tabLayout.getTabAt(i);
      if (tab != null) {
        tab.setCustomView(R.layout.item_home_tab);
      }
      if (i == 0) {
        tab.setIcon(HomePagerAdapter.ICONS_SELECTED[i]);
      } else {
        tab.setIcon(HomePagerAdapter.ICONS_NORMAL[i]);
      }
    }
    getView().findViewById(R.id.btn_folder).setOnClickListener(this);
    getView().findViewById(R.id.btn_info).setOnClickListener(this);
    getView().findViewById(R.id.btn_navi).setOnClickListener(this);
    getView().findViewById(R.id.btn_back).setOnClickListener(this);

    loadNativeAd();
  }

  /**
   * Only the tab at currentIndex gets its selected drawable; every other tab gets its normal one.
   * For example, index 2 gives tab 2 the blue circle and tabs 0 and 1 their plain icons. The loop
   * length comes from ICONS_NORMAL, which has as many entries as PAGE_COUNT.
   */
  private void updateTabIcons(int currentIndex) {
    int count = HomePagerAdapter.ICONS_NORMAL.length;
    for (int i = 0; i < count; i++) {
      TabLayout.Tab tab = tabLayout.getTabAt(i);
      if (tab != null) {
        if (currentIndex == i) {
          tab.setIcon(HomePagerAdapter.ICONS_SELECTED[i]);
        } else {
          tab.setIcon(HomePagerAdapter.ICONS_NORMAL[i]);
        }
      }
    }
  }

  @Override public void onTabReselected(TabLayout.Tab tab) {

  }

  /**
   * The tab position matches the pager page because the tabs were built from the adapter.
   */
  @Override public void onTabSelected(TabLayout.Tab tab) {
    LogUtils.log("onTabSelectedEditor",
        "onTabSelected: aasasa " + tab.getPosition());
    updateTabIcons(tab.getPosition());
  }

  @Override public void onTabUnselected(TabLayout.Tab tab) {
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getArguments();
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_back:
        if (getActivity() != null) {
          getActivity().onBackPressed();
        }
        break;
      case R.id.btn_folder:
        // The interstitial is shown before the studio replaces the main content. The back stack
        // entry lets back return to this screen.
        interstitialAd.show();
        requireActivity().getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.content_main, StudioFragment.newInstance(true))
            .addToBackStack(StudioFragment.class.getSimpleName())
            .commit();
        break;
      case R.id.btn_info:
        // A cancelable info dialog, shown on the activity's fragment manager under a fixed tag.
        InfoDialogFragment dialog = new InfoDialogFragment();

        dialog.setCancelable(true);

        dialog.show(getActivity().getSupportFragmentManager(), "crsDialogFragment");
        break;
      case R.id.btn_navi:
        if (navigationListener != null) {
          navigationListener.onNavigationClick();
        }
        break;
    }
  }

  /**
   * ran is 0 or 1. With fewer than 3 cached ads, the first one is always used. With 3 or more, one
   * of the first two is picked; e.g. 4 cached ads and ran 1 picks the second. A null entry or an
   * empty cache hides the ad view.
   */
  private void loadNativeAd() {
    int ran = new Random().nextInt(2);
    if (!NativeAdCache.getInstance().getNativeAds().isEmpty()) {
      UnifiedNativeAd nativeAd;
      if (NativeAdCache.getInstance().getNativeAds().size() < 3) {
        nativeAd = NativeAdCache.getInstance().getNativeAds().get(0);
      } else {
        nativeAd = NativeAdCache.getInstance().getNativeAds().get(ran);
      }
      UnifiedNativeAdView adView =
          (UnifiedNativeAdView) getView().findViewById(R.id.add_view);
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

  /**
   * Each asset view is registered with the ad view, then filled. A missing icon or advertiser uses
   * INVISIBLE so the view keeps its space, while a missing rating uses GONE. The advertiser is
   * only set when there is no star rating; otherwise that view keeps its layout state.
   */
  private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
    adView.setIconView(adView.findViewById(R.id.ad_icon));
    adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
    adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

    ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
    ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

    // The icon may be absent, so it is checked before its drawable is used.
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
      ((RatingBar) adView.getStarRatingView()).setRating(
          nativeAd.getStarRating().floatValue());
      adView.getStarRatingView().setVisibility(View.VISIBLE);
    }

    // Assign native ad object to the native view.
    adView.setNativeAd(nativeAd);
  }

  @Override public void releaseResources() {

  }

  /**
   * Fixed three pages. The two icon arrays are indexed by tab position and must stay as long as
   * PAGE_COUNT.
   */
  private static class HomePagerAdapter
      extends androidx.fragment.app.FragmentPagerAdapter {

    private static int PAGE_COUNT = 3;
    private static int[] ICONS_NORMAL = {
        R.drawable.ic_btn_shape_tab, R.drawable.ic_btn_square_tab,
        R.drawable.ic_btn_circle
    };
    private static int[] ICONS_SELECTED = {
        R.drawable.ic_btn_shape_blue, R.drawable.ic_btn_square_blue,
        R.drawable.ic_btn_circle_blue
    };
    private Fragment currentFragment = null;

    public HomePagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override public int getCount() {
      return PAGE_COUNT;
    }

    /**
     * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position. Page i
     * gets FrameListFragment.newInstance(17, i + 258), so pages 0 to 2 pass 258, 259 and 260.
     * currentFragment holds the most recently created page.
     */
    @Override public Fragment getItem(int i) {
      currentFragment =
          FrameListFragment.newInstance(17, i + 258);

      return currentFragment;
    }
  }
}
