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

import androidx.annotation.i0;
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

import java.io.File;

/**
 * Full-screen pager over PhotoStore.photos with delete, gallery and share actions for the photo in
 * view.
 */
public class PreviewFragment extends BaseFragment implements View.OnClickListener {


    /**
     * currentPath and currentPosition always point at the same photo. They start from
     * startPosition and follow each page change.
     */
    private String currentPath;
    private int currentPosition = 0;
    private int startPosition;
    private HackyViewPager pager;
    private FrameLayout adContainer;
    public boolean showAds = false;


    /**
     * The ad width is the screen width in dp, truncated. For example, 1080 px at density 2.625
     * gives 411 dp.
     */
    private AdSize buildAdSize() {
        Display display = O1().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        // Get the screen's density scale
        float density = outMetrics.density;
        // Calculate the ad width in dp
        int adWidth = (int) (widthPixels / density);

        return AdSize.b(E0(), adWidth);
    }

    private void setupAdBanner() {
        adContainer = d1().findViewById(R.id.preview_containerAds);
        AdView adView = new AdView(Q1());
        adView.setAdUnitId(T(R.string.ads_banner));
        adView.setAdSize(buildAdSize());
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void setupButtons() {
        pager = d1().findViewById(R.id.view_pager);
        d1().findViewById(R.id.btn_preview_delete).setOnClickListener(this);
        d1().findViewById(R.id.btn_preview_gallery).setOnClickListener(this);
        d1().findViewById(R.id.btn_preview_share).setOnClickListener(this);
        d1().findViewById(R.id.btn_preview_exit).setOnClickListener(this);
        d1().findViewById(R.id.btn_preview_home).setOnClickListener(this);
        d1().findViewById(R.id.btn_share_instar).setOnClickListener(this);
        d1().findViewById(R.id.btn_share_fb).setOnClickListener(this);
        d1().findViewById(R.id.btn_printerest).setOnClickListener(this);
        d1().findViewById(R.id.btn_share_twitter).setOnClickListener(this);
    }

    @Override
    public void h(Bundle savedInstanceState) {
        super.h(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Fetched once up front for the per-app share buttons below.
        final PackageManager pm = E0().getPackageManager();
        switch (v.getId()) {
            case R.id.btn_preview_delete:
                showConfirmDialog(T(R.string.Confirm), T(R.string.delete_image), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // Deletes the photo at currentPosition, the page in view when the user
                        // confirms.
                        FileUtils.deleteFile(Q1(), PhotoStore.photos.get(currentPosition).getPath());
                        Intent intent = new Intent();

                        a1().a(69, Activity.RESULT_OK, intent);
                        Toast.makeText(x0(), T(R.string.delete_photo_success), Toast.LENGTH_SHORT).show();
                        O1().t().j();

                    }
                }, T(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                }, T(R.string.no));
                break;
            case R.id.btn_preview_gallery:
                File file = new File(currentPath);
                PhotoStore.openInGallery(x0(), file);
                break;
            case R.id.btn_preview_share:
                // Shares through a URI built by PhotoStore.getUri; the chooser lists every app
                // that accepts images.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                File image = new File(currentPath);
                Uri uri = PhotoStore.getUri(image, E0());
                share.putExtra(Intent.EXTRA_STREAM, uri);
                x0().startActivity(Intent.createChooser(share, "Share Image!"));
                break;
            case R.id.btn_preview_exit:
                O1().t().j();
                break;
            case R.id.btn_preview_home:
                if (x0() != null) {
                    x0().finish();
                }
                break;
            case R.id.btn_share_instar:
                // Each app-specific share first checks that the target package is installed;
                // otherwise it shows a toast.
                if (isAppInstalled("com.instagram.android", pm)) {
                    File im = new File(currentPath);
                    PhotoStore.shareToApp("com.instagram.android", x0(), im);
                } else
                    Toast.makeText(E0(), E0().getString(R.string.need_install_app), Toast.LENGTH_SHORT).show();

                break;
            case R.id.btn_share_fb:
                if (isAppInstalled("com.facebook.katana", pm)) {

                    File im = new File(currentPath);
                    PhotoStore.shareToApp("com.facebook.katana", x0(), im);
                } else
                    Toast.makeText(E0(), E0().getString(R.string.need_install_app), Toast.LENGTH_SHORT).show();

                break;
            case R.id.btn_share_twitter:
                if (isAppInstalled("com.twitter.android", pm)) {
                    File im = new File(currentPath);
                    PhotoStore.shareToApp("com.twitter.android", x0(), im);

                } else
                    Toast.makeText(E0(), E0().getString(R.string.need_install_app), Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_printerest:
                if (isAppInstalled("com.pinterest", pm)) {
                    File im = new File(currentPath);
                    PhotoStore.shareToApp("com.pinterest", x0(), im);
                } else
                    Toast.makeText(E0(), E0().getString(R.string.need_install_app), Toast.LENGTH_SHORT).show();
                break;

        }
    }

    /**
     * Both values are held in fields rather than the arguments bundle.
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
    public void onViewCreated(View view, @i0 Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the soft keyboard closed while the preview is shown.
        O1().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        i(true);
        setupAdBanner();
        setupButtons();
        PreviewPagerAdapter adapter = new PreviewPagerAdapter(x0());
        pager.setAdapter(adapter);
        // startPosition must be a valid index into PhotoStore.photos, or the get below throws
        // IndexOutOfBoundsException.
        pager.setCurrentItem(startPosition);
        // Set directly because the page listener is registered after setCurrentItem and so never
        // sees the starting page.
        currentPath = PhotoStore.photos.get(startPosition).getPath();
        currentPosition = startPosition;
        pager.a(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void b(int position) {
                // Path and index are updated together so every action targets the photo now shown.
                currentPath = PhotoStore.photos.get(position).getPath();
                currentPosition = position;

            }

            @Override
            public void a(int state) {

            }
        });
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; that is the
     * only false case. The uri parameter holds a package name.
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
     * The page count follows PhotoStore.photos; each page is a PhotoView loaded from the photo's
     * file path.
     */
    class PreviewPagerAdapter extends PagerAdapter {
        private Context context;

        public PreviewPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, so identity comparison is enough.
            return view == object;
        }

        @Override
        public int getCount() {

            return PhotoStore.photos.size();
        }

        @Override
        public void a(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // The image is loaded from a file URI built by prefixing the stored path.
            d.c.a.c.d_2.m().a("file:///" + PhotoStore.photos.get(position).getPath(), photoView);
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);
            return photoView;
        }


    }


}
