/*
 * Builds a fixed list of seven preset filters, shows their names in a horizontal list, and
 * previews the tapped one on a GPUImageView that works on a scaled copy of the photo. The index in
 * selected is shared by the list adapter, which uses it for the highlight, and by onClick, which
 * uses it for save. Save runs the selected preset over the full-size photo on a worker thread
 * through FilterUtils.applyFilter. When the original entry is selected, save only closes the
 * screen. The fragment must come from newInstance, since that is the only place the photo,
 * listener and ad are set.
 */
package dallavan.com.lib_filter.filter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import dallavan.com.lib_filter.filter.callback.OnBitmapResultListener;
import dallavan.com.lib_filter.filter.gpu.FilterItem;
import dallavan.com.lib_filter.filter.gpu.FilterUtils;
import dallavan.com.lib_filter.filter.gpu.GPUImageView;
import dallavan.com.lib_filter.filter.gpu.adjust.BrightnessFilter;
import dallavan.com.lib_filter.filter.gpu.adjust.ContrastFilter;
import dallavan.com.lib_filter.filter.gpu.adjust.FadeFilter;
import dallavan.com.lib_filter.filter.gpu.adjust.WarmthFilter;
import dallavan.com.lib_filter.filter.gpu.base.BaseFilter;
import dallavan.com.lib_filter.filter.gpu.base.FilterGroup;
import dallavan.com.lib_filter.filter.gpu.effect.VignetteFilter;

/**
 * Full-screen filter picker for one photo. Save renders the chosen filter over the photo and
 * hands the new bitmap to the OnFilterListener; exit and save both close the screen. Like the
 * other screens' fields, the photo and listener are not kept across a re-creation by the system.
 */
public class FilterFragment extends Fragment implements View.OnClickListener {

    /**
     * Called on the main thread with the full-size filtered bitmap, just before this fragment pops
     * itself off the back stack.
     */
    public interface OnFilterListener {
        void onPhotoBitmapChanged(Bitmap bitmap);
    }

    /**
     * The full-size photo: the preview gets a scaled copy through setImage, while save filters
     * this bitmap itself.
     */
    private Bitmap sourceBitmap;
    private OnFilterListener listener;
    /**
     * May be null, in which case the ad view is hidden.
     */
    private UnifiedNativeAd nativeAd;

    private GPUImageView imageView;
    /**
     * Rebuilt each time the view is created; index 0 is the original entry, whose filter is null.
     */
    private final List<FilterItem> filters = new ArrayList<>();
    /**
     * Index into filters; it starts at 0, which matches the unfiltered preview that setImage first
     * renders.
     */
    private int selected = 0;

    /**
     * Sets the fields directly, so a fragment made with the bare constructor has a null photo, and
     * setImage in onViewCreated would throw on it.
     */
    public static FilterFragment newInstance(Bitmap source, OnFilterListener listener, UnifiedNativeAd nativeAd) {
        FilterFragment fragment = new FilterFragment();
        fragment.sourceBitmap = source;
        fragment.listener = listener;
        fragment.nativeAd = nativeAd;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = view.findViewById(R.id.img_filter_gpu);
        // Scales the photo to preview size and renders it with no filter, because none has been
        // set yet.
        imageView.setImage(sourceBitmap);
        view.findViewById(R.id.btn_filter_exit).setOnClickListener(this);
        view.findViewById(R.id.btn_filter_save).setOnClickListener(this);

        // The list outlives the view, so clearing it keeps a re-created view from showing every
        // preset twice.
        filters.clear();
        // A null filter makes the preview show the plain image and makes save close the screen
        // without calling the listener.
        filters.add(new FilterItem(getString(R.string.filter_original), null));
        filters.add(new FilterItem(getString(R.string.filter_bright), new BrightnessFilter(0.12f)));
        filters.add(new FilterItem(getString(R.string.filter_vivid), new ContrastFilter(1.3f)));
        filters.add(new FilterItem(getString(R.string.filter_warm), new WarmthFilter(0.7f, 1f, 1f)));
        filters.add(new FilterItem(getString(R.string.filter_cool), new WarmthFilter(-0.7f, 1f, 1f)));
        filters.add(new FilterItem(getString(R.string.adjust_fade), new FadeFilter(0.3f, 1f)));
        // This filter has no constructor parameter, so its strength has to be set before it joins
        // the group.
        VignetteFilter vignette = new VignetteFilter();
        vignette.setVignette(0.7f);
        // The group runs fade, then warmth, then vignette, in that order. Arrays.asList is
        // fixed-size, so it is wrapped in a LinkedList because FilterGroup keeps the list it is
        // given and addFilter appends to it.
        filters.add(new FilterItem(getString(R.string.filter_vintage), new FilterGroup(new LinkedList<>(Arrays.asList(
                new FadeFilter(0.2f, 1f), new WarmthFilter(0.5f, 1f, 1f), vignette)))));

        RecyclerView recycler = view.findViewById(R.id.filter_recycler);
        // A single horizontal row of filter names.
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recycler.setAdapter(new FilterAdapter());

        UnifiedNativeAdView adView = view.findViewById(R.id.filter_ad_view);
        // With no ad, the ad view is collapsed, so it takes no space.
        if (nativeAd == null) {
            adView.setVisibility(View.GONE);
        } else {
            // The headline view is registered and filled before setNativeAd binds the ad to the
            // view.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            adView.setNativeAd(nativeAd);
        }
    }

    /**
     * Changing the filter makes the preview re-render right away, on the main thread, at preview
     * size.
     */
    private void select(int position) {
        selected = position;
        imageView.setFilter(filters.get(position).getFilter());
    }

    @Override
    public void onClick(View v) {
        // Save with the original entry selected takes the else branch, so it just closes like
        // exit.
        if (v.getId() == R.id.btn_filter_save && filters.get(selected).getFilter() != null) {
            // The full-size source is filtered here, not the preview; the result arrives on the
            // main thread before the pop.
            FilterUtils.applyFilter(sourceBitmap, filters.get(selected).getFilter(), new OnBitmapResultListener() {
                @Override
                public void onBitmapResult(Bitmap bitmap) {
                    listener.onPhotoBitmapChanged(bitmap);
                    getParentFragmentManager().popBackStack();
                }
            });
        } else {
            getParentFragmentManager().popBackStack();
        }
    }

    /**
     * One text row per preset. A tap selects that preset and rebinds every row so that the
     * highlight moves.
     */
    private class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, final int position) {
            holder.name.setText(filters.get(position).getName());
            // The selected row is blue and the others are white.
            holder.name.setTextColor(ContextCompat.getColor(holder.name.getContext(),
                    position == selected ? R.color.color_blue : R.color.white));
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    // A full rebind is needed so that the previously selected row turns back to
                    // white.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return filters.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView name;

            Holder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.txt_filter_name);
            }
        }
    }
}
