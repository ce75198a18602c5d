/*
 * Lets the user lay a flare over the shared source bitmap, pick a flare from a horizontal list and
 * set its opacity with a seek bar. onViewCreated finds the views, loads the image, fills the list
 * and starts the banner. When the FlareView reports a size change, a delayed task fits the overlay
 * to the image's drawn area and shows the first flare group. Picking an item swaps the group and
 * reapplies the current opacity. Saving draws the overlay onto a mutable copy of the source,
 * stores it in BitmapHolder.result and reports to the listener, which also closes the screen.
 */
package dallavan.com.photoblender.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dallavan.com.photoblender.adapter.FlareListAdapter;
import dallavan.com.photoblender.custom.flares.FlareGroup;
import dallavan.com.photoblender.custom.flares.FlareGroupAdapter;
import dallavan.com.photoblender.custom.flares.FlareItem;
import dallavan.com.photoblender.custom.flares.FlareView;
import dallavan.com.photoblender.custom.flares.TagImageView;
import dallavan.com.photoblender.data.BitmapHolder;
import dallavan.com.photoblender.util.AppSettings;

import com.appstore.photocadre.R;
import com.dallavan.core.BannerAds;

public class FlareFragment extends Fragment implements FlareView.SizeChangedListener, FlareListAdapter.FlareItemListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private AppCompatSeekBar alphaSeekBar;
    private FlareGroupAdapter flareGroups;
    private FlareView flareView;
    private TagImageView flareImage;
    /**
     * Opacity on a 0..100 scale, matching the seek bar maximum set in initViews; it is reapplied
     * every time the flare group changes.
     */
    private int groupAlpha = 100;
    private Bitmap sourceBitmap;
    /**
     * Set only by newInstance; when it is null, save stores no result and the screen stays open.
     */
    private FlareResultListener resultCallback;
    private RecyclerView flaresList;
    private FrameLayout adContainer;
    private FlareListAdapter flareAdapter;

    //region Flare Section

    private void setupFlareList() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        flaresList.setLayoutManager(llm);
        // The adapter reports selections to onFlareSelected as previous and current indices.
        // AppSettings.flareItems must already be filled, which is why onViewCreated calls
        // AppSettings.init first.
        flareAdapter = new FlareListAdapter(getActivity(), AppSettings.flareItems).setListener(this);
        flaresList.setAdapter(flareAdapter);
    }

    /**
     * Uses getView(), so it can only run once the view exists, as it does from onViewCreated.
     */
    private void initViews() {
        alphaSeekBar = getView().findViewById(R.id.flares_seekbar);
        flaresList = getView().findViewById(R.id.flares_rview);
        flareView = getView().findViewById(R.id.flare_view);
        flareImage = getView().findViewById(R.id.flare_image);
        getView().findViewById(R.id.btn_flares_exit).setOnClickListener(this);
        getView().findViewById(R.id.btn_flares_save).setOnClickListener(this);
        alphaSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_oval));
        int mColorFilter = getResources().getColor(R.color.white);
        // SRC_IN keeps the shape of the progress track but paints it white.
        alphaSeekBar.getProgressDrawable().setColorFilter(mColorFilter, PorterDuff.Mode.SRC_IN);
        alphaSeekBar.setMax(100);
        // The progress is set before the listener is attached, so this initial value does not
        // trigger onProgressChanged.
        alphaSeekBar.setProgress(groupAlpha);
        alphaSeekBar.setOnSeekBarChangeListener(this);
        flareView.setSizeChangedListener(this);
        // Index source for flare groups; onSizeChanged and onFlareSelected cast its items to
        // FlareGroup by list position.
        flareGroups = new FlareGroupAdapter(getActivity());
        FlareItem[] flareItems = new FlareItem[flareGroups.getCount()];
        for (int i = 0; i < flareGroups.getCount(); i++) {
            flareItems[i] = flareGroups.getFlare(i);
        }

    }
    //endregion

    //region Image Section

    private void loadSourceImage() {
        // Reads the static holder, so the caller must place the source bitmap there before this
        // view is created.
        sourceBitmap = BitmapHolder.source;
        flareImage.setImageBitmap(sourceBitmap);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Wait for layout, then fit the flare overlay to the drawn image area
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The task runs 100 ms later, so it checks that both views are still present.
                if (null == flareView || null == flareImage) {
                    return;
                }
                flareImage.invalidate();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) flareView.getLayoutParams();
                if (lp == null) {
                    return;
                }
                // The overlay matches the area the image actually occupies, not the whole view.
                // Adding 0.5 rounds to the nearest pixel: 719.6 becomes 720.1, which truncates to
                // 720.
                RectF drawImageRect = flareImage.getDrawImageRect();
                lp.width = (int) (drawImageRect.width() + 0.5f);
                lp.height = (int) (drawImageRect.height() + 0.5f);
                flareView.setLayoutParams(lp);
                // Each size change loads group 0 regardless of the current list selection.
                FlareItem item = flareGroups.getFlare(0);
                flareView.setFlareGroup(((FlareGroup)item).getGroup());
                flareView.setGroupAlpha(groupAlpha);
                flareView.invalidate();
            }
        }, 100);
    }

    @Override
    public void onFlareSelected(final int previous, final int current) {
        flareView.setFlareGroup(((FlareGroup) flareGroups.getFlare(current)).getGroup());
        flareView.setGroupAlpha(groupAlpha);
        // Both rows are refreshed so the old highlight is cleared and the new one is drawn.
        flareAdapter.refreshItem(previous);
        flareAdapter.refreshItem(current);
    }

    //endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_flares_exit:
                requireActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_flares_save:
                // The ARGB_8888 mutable copy lets a Canvas draw into it while the source stays
                // untouched.
                Bitmap bitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(bitmap);
                Bitmap bitmapFlare = flareView.getFlareBitmap();
                if (bitmapFlare != null && !bitmapFlare.isRecycled()) {
                    // The flare is stretched to the full source size because the overlay was sized
                    // to the scaled on-screen image. For example, a 720x540 overlay is scaled by
                    // about 2.78 onto a 2000x1500 source.
                    canvas.drawBitmap(bitmapFlare, null, new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()), null);
                }
                Bundle bundle = new Bundle();
                // Tells the receiver which tool produced BitmapHolder.result.
                bundle.putString("fun_fragment", "FLARE");
                if (bitmap != sourceBitmap && bitmap != null && !bitmap.isRecycled()) {
                    BitmapHolder.result = bitmap;
                    if (resultCallback != null) {
                        resultCallback.onFlareResult(bundle);
                        // Popping happens only inside the callback branch, so without a listener
                        // the screen stays open.
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // i is always within 0..100 because of setMax(100).
        groupAlpha = i;
        flareView.setGroupAlpha(groupAlpha);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The listener is stored in a field rather than in fragment arguments.
     */
    public static FlareFragment newInstance(FlareResultListener listener) {
        FlareFragment dialog = new FlareFragment();
        dialog.resultCallback = listener;
        return dialog;
    }

    public interface FlareResultListener {
        void onFlareResult(Bundle data);
    }

    private void setupAdBanner(View view) {
        adContainer = view.findViewById(R.id.container_ads_banner);
        // The container is hidden if the ad fails and shown once it loads.
        BannerAds.with(requireActivity(), adContainer)
                .setListener(new BannerAds.Listener() {
                    @Override
                    public void onAdFailedToLoad(int code) {
                        adContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        adContainer.setVisibility(View.VISIBLE);
                    }
                }).setAdUnitId(getString(R.string.admob_banner_ad))
                .load();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_flares, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: settings first for the list data, then views, because loadSourceImage and
        // setupFlareList use fields that initViews assigns.
        AppSettings.init();
        initViews();
        loadSourceImage();
        setupFlareList();
        setupAdBanner(view);
    }
}
