/*
 * Shows PhotoStore.photos in a swipeable pager starting at a given index, with buttons to delete,
 * open in the gallery, share, go home or exit. currentPath and currentPosition track the visible
 * page; the page-change listener updates them and every button handler reads them. Deleting
 * removes the file, notifies the target fragment through onActivityResult, refreshes the pager and
 * pops the screen. When showAds is set, an adaptive banner sized to the screen width is added.
 */
package dallavan.com.photoblender.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import dallavan.com.photoblender.custom.viewpager.HackyViewPager;
import dallavan.com.photoblender.utils.FileUtils;
import dallavan.com.photoblender.utils.PhotoStore;

import com.appstore.photocadre.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class PreviewFragment extends BaseFragment implements View.OnClickListener {


    private String currentPath;
    private int currentPosition = 0;
    /**
     * Index into PhotoStore.photos; it must be in range because onViewCreated reads that entry
     * directly.
     */
    private int startPosition;
    private HackyViewPager pager;
    private FrameLayout adContainer;
    public boolean showAds = false;


    /**
     * The adaptive banner needs its width in dp, so pixels are divided by density. For example,
     * 1080 px at density 3.0 gives 360 dp.
     */
    private AdSize buildAdSize() {
        Display display = requireActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        // Get the screen's density scale
        float density = outMetrics.density;
        // Calculate the ad width in dp
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }

    /**
     * Builds the AdView in code and adds it to the container; it runs only when showAds is true.
     */
    private void setupAdBanner() {
        adContainer = getView().findViewById(R.id.preview_containerAds);
        AdView adView = new AdView(requireContext());
        adView.setAdUnitId(getString(R.string.ads_banner));
        adView.setAdSize(buildAdSize());
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void setupButtons() {
        // The pager is found here, so setupButtons must run before the adapter is set in
        // onViewCreated.
        pager = getView().findViewById(R.id.view_pager);
        getView().findViewById(R.id.btn_preview_delete).setOnClickListener(this);
        getView().findViewById(R.id.btn_preview_gallery).setOnClickListener(this);
        getView().findViewById(R.id.btn_preview_share).setOnClickListener(this);
        getView().findViewById(R.id.btn_preview_exit).setOnClickListener(this);
        getView().findViewById(R.id.btn_preview_home).setOnClickListener(this);
        getView().findViewById(R.id.btn_share_instar).setOnClickListener(this);
        getView().findViewById(R.id.btn_share_fb).setOnClickListener(this);
        getView().findViewById(R.id.btn_printerest).setOnClickListener(this);
        getView().findViewById(R.id.btn_share_twitter).setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Used only by the share-to-app cases to check whether a package is installed.
        final PackageManager pm = getContext().getPackageManager();
        switch (v.getId()) {
            case R.id.btn_preview_delete:
                showConfirmDialog(getString(R.string.Confirm), getString(R.string.delete_image), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // The file is chosen by currentPosition, so the page on screen is the one
                        // deleted.
                        FileUtils.deleteFile(requireContext(), PhotoStore.photos.get(currentPosition).getPath());
                        Intent intent = new Intent();

                        // Sends request code 69 with RESULT_OK and an empty intent to the fragment
                        // that opened this screen.
                        getTargetFragment().onActivityResult(69, Activity.RESULT_OK, intent);
                        // The studio has reloaded PhotoStore.photos; the pager lays out again before the pop.
                        pager.getAdapter().notifyDataSetChanged();
                        Toast.makeText(getActivity(), getString(R.string.delete_photo_success), Toast.LENGTH_SHORT).show();
                        requireActivity().getSupportFragmentManager().popBackStack();

                    }
                }, getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                }, getString(R.string.no));
                break;
            case R.id.btn_preview_gallery:
                // Each of the file actions uses currentPath, which tracks the visible page.
                File file = new File(currentPath);
                PhotoStore.openInGallery(getActivity(), file);
                break;
            case R.id.btn_preview_share:
                // A generic send with a content URI from PhotoStore.getUri, shown through the
                // system chooser.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                File image = new File(currentPath);
                Uri uri = PhotoStore.getUri(image, getContext());
                share.putExtra(Intent.EXTRA_STREAM, uri);
                getActivity().startActivity(Intent.createChooser(share, "Share Image!"));
                break;
            case R.id.btn_preview_exit:
                requireActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_preview_home:
                if (getActivity() != null) {
                    // Finishes the whole host activity instead of popping only this fragment.
                    getActivity().finish();
                }
                break;
            case R.id.btn_share_instar:
                // Each social case follows the same pattern: check that the package is installed,
                // then hand the file to PhotoStore.shareToApp with that package, otherwise show a
                // toast.
                if (isAppInstalled("com.instagram.android", pm)) {
                    File im = new File(currentPath);
                    PhotoStore.shareToApp("com.instagram.android", getActivity(), im);
                } else
                    Toast.makeText(getContext(), getContext().getString(R.string.need_install_app), Toast.LENGTH_SHORT).show();

                break;
            case R.id.btn_share_fb:
                if (isAppInstalled("com.facebook.katana", pm)) {

                    File im = new File(currentPath);
                    PhotoStore.shareToApp("com.facebook.katana", getActivity(), im);
                } else
                    Toast.makeText(getContext(), getContext().getString(R.string.need_install_app), Toast.LENGTH_SHORT).show();

                break;
            case R.id.btn_share_twitter:
                if (isAppInstalled("com.twitter.android", pm)) {
                    File im = new File(currentPath);
                    PhotoStore.shareToApp("com.twitter.android", getActivity(), im);

                } else
                    Toast.makeText(getContext(), getContext().getString(R.string.need_install_app), Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_printerest:
                if (isAppInstalled("com.pinterest", pm)) {
                    File im = new File(currentPath);
                    PhotoStore.shareToApp("com.pinterest", getActivity(), im);
                } else
                    Toast.makeText(getContext(), getContext().getString(R.string.need_install_app), Toast.LENGTH_SHORT).show();
                break;

        }
    }

    /**
     * Both values go straight into fields, not into an arguments bundle.
     */
    public static PreviewFragment newInstance(int startPosition, boolean showAds) {
        PreviewFragment fragment = new PreviewFragment();
        fragment.startPosition = startPosition;
        fragment.showAds = showAds;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pre_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the soft keyboard hidden while previewing.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setHasOptionsMenu(true);
        if (showAds) {
            setupAdBanner();
        }
        setupButtons();
        PreviewPagerAdapter adapter = new PreviewPagerAdapter(getActivity());
        pager.setAdapter(adapter);
        // The start page is set before the listener is added, so onPageSelected is not called for
        // it; the next two lines set the tracking state by hand.
        pager.setCurrentItem(startPosition);
        currentPath = PhotoStore.photos.get(startPosition).getPath();
        currentPosition = startPosition;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps path and index in step with the visible page for the button handlers.
                currentPath = PhotoStore.photos.get(position).getPath();
                currentPosition = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
     * to false; flag 0 asks for no extra details.
     */
    private boolean isAppInstalled(String uri, PackageManager pm) {
        try {
            pm.getPackageInfo(uri, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return false;
    }

    @Override
    public void onPageResume() {

    }

    /**
     * Reads PhotoStore.photos live rather than copying it, so count and content follow that list.
     */
    class PreviewPagerAdapter extends PagerAdapter {
        private Context context;

        public PreviewPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its PhotoView itself.
            return view == object;
        }

        @Override
        public int getCount() {

            // Because the size is read live, notifyDataSetChanged after a deletion picks up the
            // new count.
            return PhotoStore.photos.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // Builds a file-scheme URI from the stored path and loads it asynchronously into the
            // zoomable view.
            ImageLoader.getInstance().displayImage("file:///" + PhotoStore.photos.get(position).getPath(), photoView);
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);
            return photoView;
        }


    }


}
