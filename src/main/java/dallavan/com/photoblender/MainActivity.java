/*
 * Home screen that, on its first creation in the process, clears the image caches and loads
 * template and texture data on a background thread behind a progress dialog. It also asks for
 * storage read and write access and creates the picture save folder once both are granted. Each
 * feature button opens FunctionActivity with its own integer under the extra key "0x00", and a 900
 * ms guard drops rapid repeat taps. Native ads fill a container and a shared cache, and
 * interstitials are initialized here. The back key goes through an exit dialog that finishes the
 * activity, and onDestroy releases the ad state that onCreate set up.
 */
package dallavan.com.photoblender;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import dallavan.com.photoblender.activity.BaseActivity;
import dallavan.com.photoblender.activity.FunctionActivity;
import dallavan.com.photoblender.data.TemplateRepository;
import dallavan.com.photoblender.ui.dialog.DialogUtils;
import dallavan.com.photoblender.util.AppSettings;
import dallavan.com.photoblender.utils.TemplateData;
import dallavan.com.photoblender.utils.TextureData;

import com.appstore.photocadre.R;
import com.dallavan.core.ExitDialog;
import com.dallavan.core.InterstitialAdManager;
import com.dallavan.core.NativeAdCache;
import com.dallavan.core.NativeAdLoader;
import com.dallavan.core.OnExitListener;
import com.dallavan.core.PermissionDeniedDialog;
import com.dallavan.core.RateDialogFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    // set selectedIndex variable to default value (-1).
    public static int selectedIndex = -1;
    // indicate whether application is first launch
    private static boolean isFirstLaunch = true;
    // path of save folder
    public static String saveFolderPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + AppSettings.FOLDER_NAME;
    /**
     * Exit dialog built in setupInterstitialAd. onBackPressed uses it, so it must exist before the
     * first back press, and onCreate ensures this.
     */
    private ExitDialog adManager;
    // progress dialog
    private ProgressDialog progressDialog;
    /**
     * Time in milliseconds of the last accepted tap; the starting value 0 lets the first tap
     * through.
     */
    private long lastClickTime = 0;

    /**
     * Inner class, so it holds this activity and reads its progressDialog field, which
     * startResourceLoading creates just before the task runs.
     */
    @SuppressLint("StaticFieldLeak")
    private class ResourceLoadTask extends AsyncTask<Void, Void, Void> {

        // called before run the task
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // show progress dialog
            progressDialog.show();
        }

        // run the task in background, this method is executed in a background thread
        @Override
        protected Void doInBackground(Void... voids) {
            // The four loads run in order inside one try block, so an exception from any of them
            // skips the ones after it; the task still completes and onPostExecute still closes the
            // dialog.
            try {
                TemplateData.load();
                TextureData.load();
                TemplateRepository.load();
                TemplateRepository.load(MainActivity.this, 17);

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }

        // called after background task completed
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // dismiss progress dialog
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }
    }

    private void setupInterstitialAd() {
        // This listener's finish() is the normal way the back key closes the screen, because
        // onBackPressed does not call the superclass.
        adManager = new ExitDialog.Builder(this, getString(R.string.admob_native_ad), new OnExitListener() {
            @Override
            public void onExit() {
                finish();
            }
        }).setCancelable(false).setFullScreen(false).build();
    }

    // create save folder
    private void createSaveFolder() {

        File file = new File(saveFolderPath);

        // mkdirs also creates missing parent directories; its boolean result, false when the
        // folder already exists, is not checked.
        file.mkdirs();
    }

    private void loadNativeAds() {
        // This builder loads an ad into the home container separately from the cache fill below.
        FrameLayout frameLayout = findViewById(R.id.home_adView);

        new NativeAdLoader.Builder(this).setContainer(frameLayout).setLayout(R.layout.layout_native_ads).setAdUnitId(getString(R.string.admob_native_ad)).build().load();

        // When the shared cache already holds ads, no new batch is requested; onDestroy clears the
        // cache, so the next onCreate fetches again.
        if (!NativeAdCache.getInstance().getAds().isEmpty()) {
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_ad));

        // Each ad from the batch is added to the shared cache as it arrives.
        builder.forUnifiedNativeAd((UnifiedNativeAd.OnUnifiedNativeAdLoadedListener) ad -> NativeAdCache.getInstance().add(ad));

        // A failed load only leaves the cache without those ads.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });

        AdLoader adLoader = builder.build();

        // Requests up to three native ads in one batch.
        adLoader.loadAds(new AdRequest.Builder().build(), 3);

    }

    private void bindClickListeners() {
        findViewById(R.id.btn_square_home).setOnClickListener(this);
        findViewById(R.id.btn_blur_home).setOnClickListener(this);
        findViewById(R.id.btn_splash_home).setOnClickListener(this);
        findViewById(R.id.btn_free_style_home).setOnClickListener(this);
        findViewById(R.id.btn_mirror_home).setOnClickListener(this);
        findViewById(R.id.btn_studio).setOnClickListener(this);
        findViewById(R.id.btn_rate).setOnClickListener(this);
        findViewById(R.id.btn_collage_home).setOnClickListener(this);
    }

    private boolean isClickTooFrequent() {
        // Example: an accepted tap at 10000 ms sets lastClickTime to 10000. A tap at 10500 gives
        // 500 < 900 and is dropped without updating the time, and a tap at 10950 gives 950 and is
        // accepted.
        if (System.currentTimeMillis() - lastClickTime < 900) {
            return true;
        }
        lastClickTime = System.currentTimeMillis();
        return false;
    }

    private void startResourceLoading() {
        // Created before the task starts, because the task's onPreExecute shows it.
        progressDialog = DialogUtils.createProgressDialog(this, getString(R.string.Please));
        // Empties both the memory and disk caches of the ImageLoader set up by initImageLoader
        // before the data is reloaded.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
        // queuing on the default serial executor.
        new ResourceLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void requestStoragePermissions() {
        // Asks for both storage permissions together, and the listener gets one report for the
        // pair.
        Dexter.withActivity(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Goes straight on to the system prompt without showing an explanation first.
                token.continuePermissionRequest();
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // The folder is created only when both permissions are granted.
                if (report.areAllPermissionsGranted()) {
                    createSaveFolder();
                } else {
                    // Any denial shows this dialog with PERMISSION_REQUEST_CODE, and its button
                    // finishes the activity.
                    PermissionDeniedDialog.show(MainActivity.this, PERMISSION_REQUEST_CODE, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MainActivity.this.finish();
                        }
                    });
                }
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                // Dexter errors, such as a request made while another is still running, only
                // produce a short toast.
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();
    }

    private void showExitAd() {
        // The interstitial follows only when adManager.show() returns true.
        if (adManager.show()) {
            InterstitialAdManager.show();
        }
    }

    // ==============================================================================================
    // Activity override method
    // ==============================================================================================

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code given to PermissionDeniedDialog comes back here, and starts a fresh permission
        // check.
        if (requestCode == PERMISSION_REQUEST_CODE)
            requestStoragePermissions();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behavior; the activity closes through the exit dialog's
        // listener or the permission denial dialog.
        showExitAd();
    }

    @Override
    public void onClick(View view) {
        // Throttled taps return before any action.
        if (isClickTooFrequent()) {
            return;
        }
        Intent intent;
        switch (view.getId()) {
        // Each feature case starts FunctionActivity with its own integer. The rate and studio
        // cases also show an interstitial, which relies on InterstitialAdManager.init having run
        // in onCreate.
        case R.id.btn_blur_home:
                intent = new Intent(this, FunctionActivity.class);
                intent.putExtra("0x00", 3);
                startActivity(intent);
            return;
        case R.id.btn_collage_home:
                intent = new Intent(this, FunctionActivity.class);
                intent.putExtra("0x00", 5);
                startActivity(intent);
            return;
        case R.id.btn_free_style_home:
                intent = new Intent(this, FunctionActivity.class);
                intent.putExtra("0x00", 4);
                startActivity(intent);
            return;
        case R.id.btn_mirror_home:
                intent = new Intent(this, FunctionActivity.class);
                intent.putExtra("0x00", 6);
                startActivity(intent);
            return;
        case R.id.btn_rate:
                // Cancelable, so the user can close the rate dialog with back or an outside touch.
                RateDialogFragment crsDialogFragment = new RateDialogFragment();
                crsDialogFragment.setCancelable(true);
                        crsDialogFragment.show(getSupportFragmentManager(), "crsDialogFragment");
                InterstitialAdManager.show();
            return;
        case R.id.btn_splash_home:
                intent = new Intent(this, FunctionActivity.class);
                intent.putExtra("0x00", 8);
                startActivity(intent);
            return;
        case R.id.btn_square_home:
                intent = new Intent(this, FunctionActivity.class);
                intent.putExtra("0x00", 2);
                startActivity(intent);
            return;
        case R.id.btn_studio:
                intent = new Intent(this, FunctionActivity.class);
                intent.putExtra("0x00", 7);
                startActivity(intent);
                InterstitialAdManager.show();
            return;
        default:
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runs on every creation, whether or not this is the first launch.
        requestStoragePermissions();

        // initImageLoader must run first, because startResourceLoading calls into the same
        // ImageLoader instance that it configures.
        initImageLoader();
        // init resources
        if (isFirstLaunch) {
            startResourceLoading();
        }
        // The flag is static, so later instances in the same process, such as after rotation, skip
        // both the reload and the progress dialog.
        isFirstLaunch = false;

        bindClickListeners();

        loadNativeAds();
        setupInterstitialAd();

        // Must run before any tap on rate or studio, because both call InterstitialAdManager.show.
        InterstitialAdManager.init(this, getString(R.string.ads_full));
        // Adds the light status bar flag on API 23 and above.
        setImmersiveMode(this);
    }

    @Override
    protected void onDestroy() {
        // The loading task goes on for the process; only this window's dialog goes with it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Releases the interstitial and empties the native cache, so the next onCreate initializes
        // and fills them again.
        InterstitialAdManager.destroy();
        NativeAdCache.getInstance().clear();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
