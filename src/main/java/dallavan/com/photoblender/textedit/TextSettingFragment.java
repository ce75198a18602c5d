/*
 * Shows two horizontal pickers and forwards what the user picks to a TextSettingListener: colors
 * come from a resource array, and text patterns come from AppSettings. Both adapters report back
 * to this fragment as their StyleChangeListener, and onColorSelected and onFontSelected pass the
 * value on. The pickers are built in onViewCreated, once the inflated layout exists, since every
 * view lookup goes through getView().
 */
package dallavan.com.photoblender.textedit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;

import dallavan.com.photoblender.editor.ColorAdapter;
import dallavan.com.photoblender.adapter.text.PatternAdapter;
import dallavan.com.photoblender.listener.StyleChangeListener;
import dallavan.com.photoblender.util.AppSettings;

public class TextSettingFragment extends EditBaseFragment implements StyleChangeListener {
    private ColorAdapter colorAdapter = null;
    private RecyclerView colorRecycler = null;
    private TextSettingFragment.TextSettingListener
            textSettingListener;
    private RecyclerView patternRecycler;

    /**
     * Must run before initPatternList, which uses the field it sets.
     */
    private void findPatternRecycler() {
        this.patternRecycler = ((RecyclerView) getView().findViewById(R.id.recycle_view_pattenr));
    }

    /**
     * setListener returns the adapter, so the chained result is what gets stored. Orientation 0
     * lays the colors out in a horizontal row.
     */
    private void initColorPicker() {
        int[] colors = getActivity().getResources().getIntArray(R.array.color_picker);
        this.colorAdapter = new ColorAdapter(getActivity(), colors).setListener(this);
        this.colorRecycler = ((RecyclerView) getView().findViewById(R.id.recycle_view));
        this.colorRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), 0, false));
        this.colorRecycler.setAdapter(this.colorAdapter);
    }

    private void initPatternList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 0, false);
        this.patternRecycler.setLayoutManager(layoutManager);
        PatternAdapter patternAdapter = new
                PatternAdapter(getActivity(),
                AppSettings.patterns, AppSettings.patternThumbs).setListener(this);
        this.patternRecycler.setAdapter(patternAdapter);
    }

    /**
     * The listener is kept only in a field, not in the arguments bundle. A fragment recreated by
     * the system through its no-argument constructor therefore has no listener, and the null
     * checks in the callbacks then drop the selections.
     */
    public static TextSettingFragment newInstance(TextSettingFragment.TextSettingListener listener) {
        TextSettingFragment fragment = new TextSettingFragment();
        fragment.textSettingListener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        return paramLayoutInflater.inflate(R.layout.text_setting_fragment, paramViewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Loaded first because initPatternList hands AppSettings.patterns and patternThumbs to the
        // adapter.
        AppSettings.loadPatterns();
        findPatternRecycler();
        initColorPicker();
        initPatternList();
    }

    @Override
    public void onColorSelected(@ColorInt int paramInt) {
        if (this.textSettingListener != null) {
            this.textSettingListener.onColorChanged(paramInt);
        }
    }

    @Override
    public void onFontSelected(String filePath) {
        if (this.textSettingListener != null) {
            this.textSettingListener.onFontChanged(filePath);
        }
    }

    public static abstract interface TextSettingListener {
        public abstract void onColorChanged(@ColorInt int paramInt);

        public abstract void onFontChanged(String filePath);
    }
}
