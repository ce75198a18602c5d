/*
 * Hosts a tabbed options panel for the collage, with frame, background, ratio and margin tabs.
 * Choosing a tab swaps a matching editor fragment into the activity's fl_editor container.
 * onViewCreated reads the arguments, registers itself as the tab listener and then adds one custom
 * icon tab per icon entry. onTabSelected removes the current editor, builds the new one with the
 * values it needs and updates the icons. The child editors report back here, and each change is
 * forwarded to the OptionListener set through setOptionListener, while the ratio index reported
 * with a listener set is kept so the ratio editor reopens at it.
 */
package dallavan.com.photoblender.editor;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import dallavan.com.photoblender.MainActivity;
import dallavan.com.photoblender.fragment.BaseFragment;

import com.appstore.photocadre.R;
import com.google.android.material.tabs.TabLayout;
import com.lib.collageview.utils.LogUtils;

public class OptionFragment extends BaseFragment implements
        TabLayout.OnTabSelectedListener,
        MenuHostFragment.MenuListener,
        BackgroundEditorFragment.BackgroundListener,
        FrameEditorFragment.FrameListener,
        MarginEditorFragment.MarginListener,
        RatioEditorFragment.RatioListener {
    /**
     * These constants equal tab positions because tabs are added in icon-array order.
     */
    public static final int TAB_FRAME = 0;
    public static final int TAB_BACKGROUND = 1;
    public static final int TAB_RATIO = 2;
    public static final int TAB_MARGIN = 3;
    private OptionListener listener;
    private TabLayout tabLayout;
    /**
     * The two icon arrays are parallel: index i in each belongs to tab i, and their length decides
     * how many tabs are added.
     */
    private int[] iconsNormal = {R.drawable.ic_collage_frame,
            R.drawable.ic_btn_bg,
            R.drawable.ic_btn_ratio,
            R.drawable.ic_btn_margin};
    private int[] iconsSelected = {R.drawable.ic_frame_blue,
            R.drawable.ic_btn_bg_blue,
            R.drawable.ic_btn_ratio_blue,
            R.drawable.ic_btn_margin_blue};
    /**
     * Default ratio index. newInstance sets it, but onViewCreated overwrites it from
     * "INDEX_POSITION_RATIO" whenever arguments exist, and Bundle.getInt gives 0 if that key is
     * missing.
     */
    private int ratioIndex = 5;
    /**
     * Default frame color, replaced in checkArguments whenever arguments exist, and by 0 if the
     * key is absent.
     */
    private int frameColor = 0x7604;

    /**
     * Only the field is set and no arguments bundle is attached. Without one, checkArguments keeps
     * the default frame color and the background tab opens nothing.
     */
    public static OptionFragment newInstance(int ratioIndex) {
        OptionFragment fragment = new OptionFragment();
        fragment.ratioIndex = ratioIndex;
        return fragment;
    }

    private void checkArguments(){
        if(getArguments() == null)
            return;

        this.frameColor = getArguments().getInt("EXTRA_COLOR_FRAME_COLLAGEVIEW");
        LogUtils.log("frameColorCode=" + this.frameColor);
    }

    /**
     * Positions with no tab yet are skipped by the null check. For example, during the first
     * addTab only tab 0 exists when this runs.
     */
    public void updateTabIcons(int selectedPos){
        for (int i = 0, size = iconsNormal.length; i < size; i++){
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                if (selectedPos == i) {
                    tab.setIcon(iconsSelected[i]);
                } else {
                    tab.setIcon(iconsNormal[i]);
                }
            }
        }
    }

    /**
     * The lookup goes through the activity's fragment manager, not a child manager. commit() is
     * asynchronous, so the removal completes later on the main thread.
     */
    public void removeEditorFragment(){
        Fragment editorFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_editor);
        if(editorFragment != null){
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .remove(editorFragment)
                    .commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_editor, container, false);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        LogUtils.log("onTabSelectedEditor", "onTabSelected: " + tab.getPosition());
        // The old editor is removed first, so a case that breaks out without replacing it, such as
        // the background tab with no arguments, leaves the container empty.
        removeEditorFragment();

        switch (tab.getPosition()){
            case TAB_FRAME:
                // The frame editor receives the stored frame color through its own arguments and
                // is tagged with its class's simple name.
                Fragment frameFragment = new FrameEditorFragment().setListener(this);
                Bundle frameBundle = new Bundle();
                frameBundle.putInt("EXTRA_COLOR_FRAME_COLLAGEVIEW", frameColor);
                frameFragment.setArguments(frameBundle);
                getActivity().getSupportFragmentManager()
                        .beginTransaction().setCustomAnimations(R.anim.slide_in_up,R.anim.no_anim, R.anim.slide_in_up,R.anim.slide_down).replace(R.id.fl_editor, frameFragment, FrameEditorFragment.class.getSimpleName()).commit();
                break;
            case TAB_BACKGROUND:
                if(getArguments() == null) break;

                // The color is read under one key and handed to the background editor under a
                // different key.
                int backgroundColor = getArguments().getInt("EXTRA_BG_COLLAGEVIEW_COLOR_2");

                Fragment backgroundFragment = new BackgroundEditorFragment().setListener(this);
                Bundle bundle = new Bundle();
                bundle.putInt("EXTRA_BG_COLLAGEVIEW_COLOR_1", backgroundColor);
                backgroundFragment.setArguments(bundle);

                getActivity().getSupportFragmentManager()
                        .beginTransaction().setCustomAnimations(R.anim.slide_in_up,R.anim.no_anim, R.anim.slide_in_up,R.anim.slide_down).replace(R.id.fl_editor, backgroundFragment).commit();
                break;

            case TAB_RATIO:

                // The ratio editor starts at the kept ratioIndex. Unlike the reselect path, it is
                // added here without a tag.
                getActivity().getSupportFragmentManager()
                        .beginTransaction().setCustomAnimations(R.anim.slide_in_up,R.anim.no_anim, R.anim.slide_in_up,R.anim.slide_down).replace(R.id.fl_editor, RatioEditorFragment.newInstance(ratioIndex).setListener(this)).commit();
                break;
            case TAB_MARGIN:
                getActivity().getSupportFragmentManager()
                        .beginTransaction().setCustomAnimations(R.anim.slide_in_up,R.anim.no_anim, R.anim.slide_in_up,R.anim.slide_down).replace(R.id.fl_editor, MarginEditorFragment.newInstance().setListener(this)).commit();
                break;
        }

        // Icons are updated after the transaction is queued, so the icon change is visible before
        // the editor slides in.
        updateTabIcons(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This must run before any tab is added, because adding the first tab selects it and the
        // frame editor reads frameColor at that moment.
        checkArguments();

        // The ratio index is likewise read before tabs exist, so a ratio editor opened later sees
        // the value from the arguments.
        if(getArguments() != null)
            ratioIndex = getArguments().getInt("INDEX_POSITION_RATIO");
        tabLayout = view.findViewById(R.id.tab_layout_editor);
        // The listener is registered before the tabs are added. TabLayout selects the first tab
        // added to an empty layout, so this fragment's onTabSelected fires for tab 0 and opens the
        // frame editor without a tap.
        tabLayout.addOnTabSelectedListener(this);

        // In this mode the margin tab is not shown
        if(MainActivity.selectedIndex == 19){
            iconsNormal = new int[]{R.drawable.ic_collage_frame,
                    R.drawable.ic_btn_bg,
                    R.drawable.ic_btn_ratio};
            iconsSelected = new int[]{R.drawable.ic_frame_blue,
                    R.drawable.ic_btn_bg_blue,
                    R.drawable.ic_btn_ratio_blue};
        }

        // Only the icon child of each inflated custom_tab becomes the tab's view, shown with the
        // normal icon. With the three-icon arrays above, positions 0 to 2 exist and the TAB_MARGIN
        // case is never reached.
        for (int i = 0, size = iconsNormal.length; i < size; i++){

            View tab = getActivity().getLayoutInflater().inflate(R.layout.custom_tab, null);
            View icon = tab.findViewById(R.id.icon_tab);
            icon.setBackgroundResource(iconsNormal[i]);
            tabLayout.addTab(tabLayout.newTab().setCustomView(icon));
        }

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // A reselect acts only when fl_editor is empty, for instance after onMenuItemSelected
        // removed the editor. It then rebuilds that tab's editor as onTabSelected does, but it
        // tags the ratio and margin editors and leaves the icons as they are.
        Fragment curr = getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_editor);
        Log.i("onTabSelectedEditor", "onTabReselected: " + tab.getPosition() + " " + curr);

        if(curr == null) {
            switch (tab.getPosition()) {
                case TAB_FRAME:
                    Fragment frameFragment = new FrameEditorFragment().setListener(this);
                    Bundle frameBundle = new Bundle();
                    frameBundle.putInt("EXTRA_COLOR_FRAME_COLLAGEVIEW", frameColor);
                    frameFragment.setArguments(frameBundle);
                    getActivity().getSupportFragmentManager()
                            .beginTransaction().setCustomAnimations(R.anim.slide_in_up,R.anim.no_anim, R.anim.slide_in_up,R.anim.slide_down).replace(R.id.fl_editor, frameFragment, FrameEditorFragment.class.getSimpleName()).commit();
                    break;
                case TAB_BACKGROUND:
                    if(getArguments() == null) break;

                    int backgroundColor = getArguments().getInt("EXTRA_BG_COLLAGEVIEW_COLOR_2");

                    Fragment backgroundFragment = new BackgroundEditorFragment().setListener(this);
                    Bundle bundle = new Bundle();
                    bundle.putInt("EXTRA_BG_COLLAGEVIEW_COLOR_1", backgroundColor);
                    backgroundFragment.setArguments(bundle);

                    getActivity().getSupportFragmentManager()
                            .beginTransaction().setCustomAnimations(R.anim.slide_in_up,R.anim.no_anim, R.anim.slide_in_up,R.anim.slide_down).replace(R.id.fl_editor, backgroundFragment).commit();
                    break;

                case TAB_RATIO:
                    getActivity().getSupportFragmentManager()
                            .beginTransaction().setCustomAnimations(R.anim.slide_in_up,R.anim.no_anim, R.anim.slide_in_up,R.anim.slide_down).replace(R.id.fl_editor, RatioEditorFragment.newInstance(ratioIndex).setListener(this), RatioEditorFragment.class.getSimpleName()).commit();
                    break;
                case TAB_MARGIN:
                    getActivity().getSupportFragmentManager()
                            .beginTransaction().setCustomAnimations(R.anim.slide_in_up,R.anim.no_anim, R.anim.slide_in_up,R.anim.slide_down).replace(R.id.fl_editor, MarginEditorFragment.newInstance().setListener(this), MarginEditorFragment.class.getSimpleName()).commit();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {

    }

    public OptionFragment setOptionListener(OptionListener listener){
        this.listener = listener;
        return this;
    }


    @Override
    public void onRoundChanged(int round, int min, int max) {
        // Each change callback from here on forwards its arguments unchanged to the option
        // listener and is dropped when none is set.
        if(listener != null){
            listener.onRoundChanged(round, min, max);
        }
    }

    @Override
    public void onMarginChanged(int margin, int min, int max) {
        if(listener != null){
            listener.onMarginChanged(margin, min, max);
        }
    }

    @Override
    public void onRatioChanged(int selectedItemIndex, float ratio) {
        // ratioIndex is updated inside the listener check, so with no listener a ratio change is
        // neither forwarded nor kept.
        if(listener != null) {
            ratioIndex = selectedItemIndex;
            listener.onRatioChanged(selectedItemIndex, ratio);
        }
    }

    @Override
    public void onBackgroundPatternChanged(String assetName) {
        if(listener != null){
            listener.onBackgroundPatternChanged(assetName);
        }
    }

    @Override
    public void onTextChanged(String newText) {
        if(listener != null){
            listener.onTextChanged(newText);
        }
    }

    @Override
    public void onColorChanged(int color) {
        if(listener != null){
            listener.onColorChanged(color);
        }
    }

    @Override
    public void onBackgroundColorChanged(int color) {
        if(listener != null) {
            listener.onBackgroundColorChanged(color);
        }
    }

    @Override
    public void onMenuItemSelected(int index) {
        // Only the open editor is closed and the tab stays selected. Tapping that tab again
        // therefore goes through onTabReselected, which rebuilds the editor.
        removeEditorFragment();
    }




    /**
     * Callbacks the host receives, each matching a child-editor callback that this fragment
     * forwards.
     */
    public interface OptionListener {
        void onRatioChanged(int selectedItemIndex, float ratio);

        void onRoundChanged(int round, int min, int max);

        void onMarginChanged(int margin, int min, int max);

        void onBackgroundPatternChanged(String assetName);

        void onTextChanged(String newText);

        void onColorChanged(int color);

        void onBackgroundColorChanged(int color);
    }

}
