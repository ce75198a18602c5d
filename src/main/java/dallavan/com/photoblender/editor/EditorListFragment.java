/*
 * Shows a horizontal list of photo-editing actions and passes each tap on to an outer
 * ListClickListener. onViewCreated builds an EditorListAdapter with this fragment as its listener,
 * so item taps arrive at the onXxxClicked methods here. Each of those methods relays the call
 * unchanged to the listener stored by setListener, and a tap is dropped when none is set.
 * getListHeight reads the list's current height, which is 0 until the list has been laid out.
 */
package dallavan.com.photoblender.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dallavan.com.photoblender.adapter.editor.EditorListAdapter;
import dallavan.com.photoblender.adapter.editor.SpacingDecoration;
import dallavan.com.photoblender.fragment.BaseFragment;
import dallavan.com.photoblender.listener.ListClickListener;

import com.appstore.photocadre.R;

public class EditorListFragment extends BaseFragment implements
    ListClickListener {

    private RecyclerView listView;
    private LinearLayoutManager layoutManager;
    private EditorListAdapter adapter;
    private ListClickListener listener;

    /**
     * The arguments bundle is empty, but it gives the fragment an arguments object from the start.
     */
    public static EditorListFragment newInstance() {
        EditorListFragment fragment = new EditorListFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onFlipHorizontalClicked() {
        // Each click method below follows this pattern: it forwards the tap only when an outer
        // listener is set and otherwise ignores it.
        if(listener != null){
            listener.onFlipHorizontalClicked();
        }
    }

    @Override
    public void onFlipVerticalClicked() {
        if(listener != null){
            listener.onFlipVerticalClicked();
        }
    }

    @Override
    public void onRotateRightClicked() {
        if(listener != null){
            listener.onRotateRightClicked();
        }
    }

    @Override
    public void onRotateLeftClicked() {
        if(listener != null){
            listener.onRotateLeftClicked();
        }
    }

    @Override
    public void onReplaceClicked() {
        if(listener != null){
            listener.onReplaceClicked();
        }
    }

    @Override
    public void onSwapClicked() {
        if(listener != null){
            listener.onSwapClicked();
        }

    }


    @Override
    public void onDeleteClicked() {
        if(listener != null){
            listener.onDeleteClicked();
        }

    }

    @Override
    public void onEditPhotoClicked() {
        if(listener != null){
            listener.onEditPhotoClicked();
        }

    }

    @Override
    public void onEffectClicked() {
        if(listener != null){
            listener.onEffectClicked();
        }

    }

    @Override
    public void onZoomInClicked() {
        if(listener != null){
            listener.onZoomInClicked();
        }

    }

    @Override
    public void onBlurClicked() {
        if(listener != null){
            listener.onBlurClicked();
        }

    }

    @Override
    public void onCropClicked() {
        if(listener != null){
            listener.onCropClicked();
        }
    }

    @Override
    public void onZoomOutClicked() {
        if(listener != null){
            listener.onZoomOutClicked();
        }
    }

    /**
     * Back presses get no handling in this fragment.
     */
    @Override
    public void onBackPressed() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without being attached, because the FragmentManager adds it to the
        // container itself.
        return inflater.inflate(R.layout.fragment_menu_editor, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // getView() here is the view returned by onCreateView, which holds the list.
        listView = getView().findViewById(R.id.listEditor);
        this.adapter = new EditorListAdapter(getActivity());
        // The adapter reports to this fragment and never to the outer listener directly, so
        // setListener can change the outer listener at any time without rebuilding the adapter.
        this.adapter.setListener(this);

        // The list is horizontal and not reversed, so actions run left to right in adapter order.
        this.layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        this.listView.setLayoutManager(layoutManager);
        this.listView.addItemDecoration(new SpacingDecoration(35));
        this.listView.setAdapter(adapter);
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public EditorListFragment setListener(ListClickListener listener) {
        this.listener = listener;
        return this;
    }

    public int getListHeight() {
        // Looks the list up again instead of using the field. The result is -1 when the layout has
        // no such list, and otherwise the height in pixels, which is 0 before layout.
        View listView = getView().findViewById(R.id.listEditor);
        if(listView == null)
            return -1;
        return  listView.getHeight();
    }
}
