/*
 * Lists the photos in the shared static PhotoStore.photos with multi-select, share and delete.
 * Adapter callbacks adjust selectedCount, the title and the action buttons; select-all, delete and
 * reload reset them. Tapping a row adds a PreviewFragment with this fragment as target under
 * request code 69, and onActivityResult reloads the list from the content resolver. reloadPhotos
 * builds a fresh adapter over the same shared list each time, so changes to that list and to item
 * flags show only after a reload or notifyDataSetChanged. fromStack decides whether back pops the
 * back stack or finishes the activity.
 */
package dallavan.com.photoblender.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dallavan.com.photoblender.activity.FunctionActivity;
import dallavan.com.photoblender.adapter.PhotoAdapter;
import dallavan.com.photoblender.model.PhotoItem;
import dallavan.com.photoblender.utils.FileUtils;
import dallavan.com.photoblender.utils.PhotoStore;

import com.appstore.photocadre.R;
import com.dallavan.core.BannerAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StudioFragment extends BaseFragment implements PhotoAdapter.PhotoSelectionListener, View.OnClickListener {
    private RecyclerView recyclerView = null;
    private PhotoAdapter adapter = null;

    private LinearLayoutCompat createButton;
    private LinearLayoutCompat shareButton, deleteButton, selectAllButton;
    /**
     * Flipped by each select-all tap; false means the next tap selects every photo.
     */
    private boolean allSelected;
    private TextView titleText;

    private FrameLayout adContainer;
    /**
     * Number of selected photos as tracked from callbacks; reset to 0 by reloadPhotos, by delete
     * and by turning select-all off.
     */
    private int selectedCount = 0;
    /**
     * Set by newInstance; true makes back with no selection pop the back stack instead of
     * finishing the activity.
     */
    public boolean fromStack = false;
    private boolean hasSelection = false;

    /**
     * Clears checked on every photo, then deletes the file of each selected one and drops it from
     * the shared list. Removal goes through the iterator so the loop keeps walking the same list.
     */
    private void deleteSelectedItems() {

        Iterator<PhotoItem> iterator = PhotoStore.photos.iterator();
        while (iterator.hasNext()) {
            PhotoItem item = iterator.next();
            item.checked = false;
            if(item.isSelected()){
                FileUtils.deleteFile(requireContext(),item.getPath());
                iterator.remove();
            }

        }
    }

    /**
     * Refills PhotoStore.photos from the content resolver and rebinds the list with a new adapter,
     * so any earlier adapter and its listeners are replaced. The create button shows only when no
     * photos remain.
     */
    private void reloadPhotos() {
        PhotoStore.loadPhotos(getActivity().getContentResolver());
        selectedCount = 0;
        createButton.setVisibility(PhotoStore.photos.isEmpty() ? View.VISIBLE : View.GONE);
        adapter = new PhotoAdapter(getActivity(), PhotoStore.photos).setSelectionListener(this);
        adapter.setClickListener(new PhotoAdapter.PhotoClickListener() {
            @Override
            public void onPhotoClick(int position) {
                // The row position is an index into PhotoStore.photos.
                Fragment fragment = PreviewFragment.newInstance(position, fromStack);
                // 69 is the request code checked in onActivityResult
                fragment.setTargetFragment(StudioFragment.this, 69);
                // add, not replace, keeps this fragment and its list beneath the preview; back
                // pops the preview off.
                requireActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.content_main, fragment).addToBackStack("PreViewFragment").commit();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void hideButtons() {
        shareButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        selectAllButton.setVisibility(View.GONE);
    }

    /**
     * Collects a File for every selected photo. Exactly one goes through shareFile; any other
     * count, zero included, goes through shareFiles, so three selections send a list of three.
     */
    private void shareSelected() {
        List<File> list = new ArrayList<>();
        for (int a = 0; a < PhotoStore.photos.size(); a++) {
            if (PhotoStore.photos.get(a).isSelected()) {
                list.add(new File(PhotoStore.photos.get(a).getPath()));
            }
        }
        if (list.size() == 1) {
            PhotoStore.shareFile(list.get(0), getActivity());
        } else PhotoStore.shareFiles(list, getActivity());
    }

    private void showButtons() {
        shareButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
        selectAllButton.setVisibility(View.VISIBLE);
    }

    public static StudioFragment newInstance(boolean b) {
        StudioFragment f = new StudioFragment();
        f.fromStack = b;
        return f;
    }

    /**
     * Scans for any selected photo. If one is found it replaces itself with a new StudioFragment,
     * whose fromStack is false, and adds that transaction to the back stack; otherwise it pops the
     * stack when fromStack is set or finishes the activity.
     */
    @Override
    public void onBackPressed() {
        for (int e = 0; e < PhotoStore.photos.size(); e++) {
            if(PhotoStore.photos.get(e).isSelected()){
                hasSelection = true;
            }
        }
        if(hasSelection){
            requireActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_main, new StudioFragment()).addToBackStack("StudioFragment").commit();
        }else {
            if (fromStack) {
                requireActivity().getSupportFragmentManager().popBackStack();
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_new:
                Intent intent = new Intent(getActivity(), FunctionActivity.class);
                intent.putExtra("0x00", 1);
                startActivity(intent);
                break;

            case R.id.btn_studio_share:
                shareSelected();
                break;
            case R.id.btn_studio_exit:
                onBackPressed();
                break;
            case R.id.btn_studio_delete:
                // Yes resets the count and select-all flag, deletes the selected files, restores
                // the title, hides the buttons and reloads from the content resolver; No just
                // dismisses.
                showConfirmDialog(getString(R.string.Confirm),
                        getString(R.string.delete_image),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                selectedCount = 0;
                                allSelected = false;
                                StudioFragment.this.deleteSelectedItems();
                                titleText.setText(getString(R.string.my_studio));
                                hideButtons();
                                reloadPhotos();
                                Toast.makeText(getActivity(), getString(R.string.delete_photo_success), Toast.LENGTH_SHORT).show();
                                PhotoStore.photos.isEmpty();
                            }
                        }, getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                paramDialogInterface.dismiss();
                            }
                        }, getString(R.string.no));
                break;
            case R.id.btn_studio_select_all:
                // Each tap flips allSelected and applies it to every photo. Turning it on with 5
                // photos sets selectedCount to 5 and the title to 5 plus title_items; turning it
                // off zeroes the count, restores the title and hides the buttons. With an empty
                // list only the flag changes.
                allSelected = !allSelected;
                for (int u = 0; u < PhotoStore.photos.size(); u++) {
                    if (allSelected) {
                        PhotoStore.photos.get(u).setSelected(true);
                        selectedCount = PhotoStore.photos.size();
                        String title = selectedCount + " " + getString(R.string.title_items);
                        titleText.setText(title);
                    } else {
                        selectedCount = 0;
                        PhotoStore.photos.get(u).setSelected(false);
                        titleText.setText(getString(R.string.my_studio));
                        hideButtons();
                    }
                }
                // Rows are redrawn because item flags changed without the adapter being told.
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * A failed load sets the container INVISIBLE, which keeps its layout space, and a loaded ad
     * makes it VISIBLE again.
     */
    private void initAds(View view) {
        adContainer = view.findViewById(R.id.container_ads_banner);
        BannerAds.with(requireActivity(), adContainer)
                .setListener(new BannerAds.Listener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        adContainer.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAdLoaded() {
                        adContainer.setVisibility(View.VISIBLE);
                    }
                })
                .setAdUnitId(getString(R.string.admob_banner_ad))
                .load();
    }

    /**
     * Every button routes to this fragment's onClick, which switches on the view id.
     */
    private void bindViews(View root) {
        recyclerView = root.findViewById(R.id.rc_studio);
        createButton = root.findViewById(R.id.btn_create_new);
        shareButton = root.findViewById(R.id.btn_studio_share);
        deleteButton = root.findViewById(R.id.btn_studio_delete);
        selectAllButton = root.findViewById(R.id.btn_studio_select_all);
        titleText = root.findViewById(R.id.tv_studio);
        root.findViewById(R.id.btn_studio_exit).setOnClickListener(this);
        createButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
    }

    /**
     * Reads the item's flag as its state before the change: an unselected item counts as being
     * selected and adds one, a selected one counts as being cleared. Going from 1 to 0 hides the
     * buttons and restores the title; any other count shows the buttons and puts the count in the
     * title.
     */
    @Override
    public void onSelectionUpdated(PhotoItem item) {
        if (!item.isSelected()) {
            selectedCount = selectedCount + 1;
            showButtons();
            String title = selectedCount + " " + getString(R.string.title_items);
            titleText.setText(title);
        } else {
            selectedCount = selectedCount - 1;
            allSelected = false;
            if (selectedCount == 0) {
                hideButtons();
                titleText.setText(getString(R.string.my_studio));
            } else {
                showButtons();
                String title = selectedCount + " " + getString(R.string.title_items);
                titleText.setText(title);
            }
        }
    }

    /**
     * Views are bound and the banner requested here, so onViewCreated can use titleText at once.
     * The soft keyboard is kept hidden for this screen.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_studio, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setHasOptionsMenu(true);
        bindViews(root);
        initAds(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        titleText.setText(getString(R.string.my_studio));
        reloadPhotos();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 69 matches the request code passed with the preview fragment. Photos always reload. On
        // RESULT_OK, every selection is cleared as well.
        if (requestCode == 69) {
            reloadPhotos();
            if (resultCode == Activity.RESULT_OK) {
                for (int i = 0; i < PhotoStore.photos.size(); i++) {
                    PhotoStore.photos.get(i).setSelected(false);
                }
                allSelected = false;
                titleText.setText(getString(R.string.my_studio));
                // reloadPhotos already built a new adapter, so the flags cleared afterwards need
                // this refresh to appear.
                adapter.notifyDataSetChanged();
                hideButtons();
            }
            PhotoStore.photos.isEmpty();
        }
    }

    /**
     * Same counting as onSelectionUpdated: an unselected item adds one, a selected one subtracts
     * one, and a count of 0 hides the buttons and restores the title.
     */
    @Override
    public void onItemToggled(PhotoItem item) {

        if (!item.isSelected()) {
            selectedCount = selectedCount + 1;
            showButtons();
            String title = selectedCount + " " + getString(R.string.title_items);
            titleText.setText(title);
        } else {
            selectedCount = selectedCount - 1;
            allSelected = false;
            if (selectedCount == 0) {
                hideButtons();
                titleText.setText(getString(R.string.my_studio));
            } else {
                showButtons();
                String title = selectedCount + " " + getString(R.string.title_items);
                titleText.setText(title);
            }
        }

    }
}
