/*
 * Shows the top-level editor menu as a horizontal list and relays each menu tap to an outer
 * MenuClickListener. onViewCreated wires an EditorMenuAdapter to this fragment, so taps land in
 * the onXxxClicked methods, which pass them on unchanged to whatever listener setListener stored.
 * It inflates the same layout and list id as the editor action list, and differs from it only in
 * adapter and listener type.
 */
package dallavan.com.photoblender.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dallavan.com.photoblender.adapter.editor.EditorMenuAdapter;
import dallavan.com.photoblender.adapter.editor.SpacingDecoration;
import dallavan.com.photoblender.fragment.BaseFragment;
import dallavan.com.photoblender.listener.MenuClickListener;

import com.appstore.photocadre.R;

public class EditorMenuFragment extends BaseFragment implements
    MenuClickListener{

    private RecyclerView listView;
    private EditorMenuAdapter adapter = null;
    private MenuClickListener listener;
    /**
     * The arguments bundle is empty, but the fragment always has one.
     */
    public static EditorMenuFragment newInstance() {
        EditorMenuFragment fragment = new EditorMenuFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onLayoutClicked() {
        // Each menu callback below forwards only when an outer listener is set; taps made before
        // setListener are dropped.
        if(listener != null){
            listener.onLayoutClicked();
        }
    }

    @Override
    public void onStickerClicked() {
        if(listener != null){
            listener.onStickerClicked();
        }
    }

    @Override
    public void onFilterClicked() {
        if(listener != null){
            listener.onFilterClicked();
        }
    }

    @Override
    public void onTextClicked() {
        if(listener != null){
            listener.onTextClicked();
        }
    }

    @Override
    public void onAdjustClicked() {
        if(listener != null){
            listener.onAdjustClicked();
        }
    }

    @Override
    public void onRatioClicked() {
        if(listener != null){
            listener.onRatioClicked();
        }
    }

    @Override
    public void onShapeClicked() {
        if(listener != null){
            listener.onShapeClicked();
        }
    }

    @Override
    public void onBorderClicked() {
        if(listener != null){
            listener.onBorderClicked();
        }
    }

    @Override
    public void onBackgroundClicked() {
        if(listener != null){
            listener.onBackgroundClicked();
        }
    }

    /**
     * Back presses are not handled here.
     */
    @Override
    public void onBackPressed() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_editor, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This fragment, not the outer listener, is registered with the adapter, so the outer
        // listener can be swapped later without touching the adapter.
        adapter = new EditorMenuAdapter(getActivity());
        adapter.setListener(this);

        listView = getView().findViewById(R.id.listEditor);
        listView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        listView.setAdapter(adapter);
        // The decoration only adds spacing, so adding it after setAdapter gives the same result as
        // adding it before.
        listView.addItemDecoration(new SpacingDecoration(35));
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public EditorMenuFragment setListener(MenuClickListener listener) {
        this.listener = listener;
        return this;
    }
}
