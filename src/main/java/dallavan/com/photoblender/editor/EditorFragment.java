/*
 * Shows a tab strip whose selection swaps a sub-editor into R.id.fl_editor of the activity's
 * fragment manager: position 0 gets a RadiusBlurFragment and position 1 a ColorBlurTabFragment,
 * each with this fragment as its listener. Their radius and colour callbacks are forwarded
 * unchanged to the EditorListener, or dropped when none is set. Selecting a tab first removes
 * whatever fills fl_editor, reselecting recreates the sub-editor only when the container is empty,
 * and onMenuItemSelected empties it.
 */
package dallavan.com.photoblender.editor;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.appstore.photocadre.R;
import com.google.android.material.tabs.TabLayout;
import com.lib.collageview.utils.LogUtils;

import dallavan.com.photoblender.fragment.BaseFragment;

public class EditorFragment extends BaseFragment implements MenuHostFragment.MenuListener, TabLayout.OnTabSelectedListener, ColorBlurTabFragment.ColorListener, RadiusBlurFragment.RadiusListener {
    private EditorListener listener;
    private TabLayout tabLayout;
    /**
     * Indexed in parallel by tab position: onViewCreated adds one tab per iconsNormal entry and
     * updateTabIcons reads both arrays with the same index, so they must stay the same length.
     */
    private int[] iconsNormal = {R.drawable.ic_btn_ratio};
    private int[] iconsSelected = {R.drawable.ic_btn_ratio_blue};

    /**
     * Tab positions matched by the switches in onTabSelected and onTabReselected.
     */
    public static final int TAB_PATH = 0;
    public static final int TAB_SHAPE = 1;

    private void checkArguments() {
        if(getArguments() == null) {
        }
    }


    /**
     * Gives the tab at selectedIndex its selected icon and every other tab its normal one;
     * positions without a tab are skipped. An index past the arrays just leaves all tabs on their
     * normal icon.
     */
    public void updateTabIcons(int selectedIndex) {
        for (int i = 0, count = iconsNormal.length; i < count; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if(tab == null) {
                continue;
            }
            if(selectedIndex == i) {
                tab.setIcon(iconsSelected[i]);
            } else {
                tab.setIcon(iconsNormal[i]);
            }
        }
    }


    /**
     * Looks in the activity's fragment manager, not the child manager, so it finds whatever any
     * fragment put in fl_editor; it does nothing when the container is empty.
     */
    public void removeEditorFragment() {
        Fragment editorFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_editor);
        if(editorFragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(editorFragment).commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_editor, container, false);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        LogUtils.debug("onTabSelectedEditor", "onTabSelected: " + tab.getPosition());
        // The removal commit is queued before the replace below, so both run in that order.
        removeEditorFragment();
        switch (tab.getPosition()) {
            case TAB_PATH:
                // The four animations are enter, exit, pop-enter and pop-exit, in the order
                // setCustomAnimations takes them.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_up, R.anim.no_anim, R.anim.slide_in_up, R.anim.slide_down)
                        .replace(R.id.fl_editor, RadiusBlurFragment.newInstance().setListener((RadiusBlurFragment.RadiusListener) this))
                        .commit();
                break;
            case TAB_SHAPE:
                Fragment colorBlurTabFragment = new ColorBlurTabFragment().setListener((ColorBlurTabFragment.ColorListener) this);
                // An empty bundle still gives the new fragment a non-null getArguments().
                Bundle args = new Bundle();
                colorBlurTabFragment.setArguments(args);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_up, R.anim.no_anim, R.anim.slide_in_up, R.anim.slide_down)
                        .replace(R.id.fl_editor, colorBlurTabFragment)
                        .commit();
                break;
        }
        // Runs whatever the position, so the icons follow the tab even when the switch matched no
        // case.
        updateTabIcons(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }


    @Override
    public void onColorPicked(int color) {
        if(listener != null) {
            listener.onOptionChanged(color);
        }
    }


    /**
     * Any menu item closes the open sub-editor; the position itself is not used.
     */
    @Override
    public void onMenuItemSelected(int position) {
        removeEditorFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkArguments();

        tabLayout = view.findViewById(R.id.tab_layout_editor);
        // Registered before any tab is added: TabLayout selects the first tab it receives, so
        // onTabSelected opens the first sub-editor as soon as the view is built.
        tabLayout.addOnTabSelectedListener(EditorFragment.this);
        for (int i = 0, c = iconsNormal.length; i < c; i++) {
            View icon = getActivity().getLayoutInflater().inflate(R.layout.custom_tab, null).findViewById(R.id.icon_tab);
            icon.setBackgroundResource(iconsNormal[i]);
            tabLayout.addTab(tabLayout.newTab().setCustomView(icon));
        }

    }

    /**
     * Reselection leaves an open sub-editor alone and rebuilds it only when fl_editor is empty,
     * such as after onMenuItemSelected removed it.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        Fragment editorFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_editor);
        Log.i("onTabSelectedEditor", "onTabReselected: " + tab.getPosition() + " " + editorFragment);
        if(editorFragment == null) {
            switch (tab.getPosition()) {
                case TAB_PATH:
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_up, R.anim.no_anim, R.anim.slide_in_up, R.anim.slide_down)
                            .replace(R.id.fl_editor, RadiusBlurFragment.newInstance().setListener((RadiusBlurFragment.RadiusListener) this))
                            .commit();
                    break;
                case TAB_SHAPE:
                    Fragment colorBlurTabFragment = new ColorBlurTabFragment().setListener((ColorBlurTabFragment.ColorListener) this);
                    Bundle args = new Bundle();
                    colorBlurTabFragment.setArguments(args);
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_up, R.anim.no_anim, R.anim.slide_in_up, R.anim.slide_down)
                            .replace(R.id.fl_editor, colorBlurTabFragment)
                            .commit();
                    break;
            }
        }
    }


    @Override
    public void onRadiusChanged(int radius, int round, int margin) {
        if(listener != null) {
            listener.onValuesChanged(radius, round, margin);
        }
    }


    /**
     * Returns this for chaining; with no listener, radius and colour changes are dropped.
     */
    public EditorFragment setEditorListener(EditorListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onBackPressed() {

    }

    public interface EditorListener {
        void onValuesChanged(int radius, int round, int margin);

        void onOptionChanged(int color);
    }
}
