/*
 * Shows sticker categories in a horizontal list and the stickers of the chosen category in a
 * six-column grid. The caller supplies the category list, the sticker tap listener and the done
 * listener through newInstance, and the grid adapter forwards sticker taps straight to that
 * listener. On each category choice, loadStickers refills currentStickers from
 * StickerRepository.stickerGroups and a new grid adapter is attached. The view starts on category
 * 1. The Done button only calls the done listener; removing the fragment is left to that listener.
 */
package dallavan.com.photoblender.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dallavan.com.photoblender.adapter.StickerListAdapter;
import dallavan.com.photoblender.adapter.sticker.ChildStickerAdapter;
import core.photo.editor.StickerRepository;

import com.appstore.photocadre.R;

import java.util.ArrayList;
import java.util.List;

public class StickerFragment extends BaseFragment implements StickerListAdapter.CategorySelectListener,
        View.OnClickListener {
    /**
     * Called when the Done button is tapped; it takes no data, since stickers are delivered one at
     * a time through the ChildStickerAdapter listener.
     */
    public interface StickerDoneListener {
        void onDone();
    }

    private RecyclerView stickerList;
    private RecyclerView childList;
    private RelativeLayout bottomBar;
    private int stickerType = 0;
    private ArrayList<String> stickerPaths;
    private Bundle savedState;
    private StickerDoneListener doneListener;
    private ChildStickerAdapter.ChildStickerListener childListener;
    /**
     * Shared list that loadStickers clears and refills in place and that each grid adapter is
     * built on; it holds copies of the repository entries, so clearing it leaves the repository
     * lists untouched.
     */
    ArrayList<String> currentStickers = new ArrayList<String>();
    private com.google.android.gms.ads.AdView adView;

    /**
     * Types 1 to 15 map to the keys "sticker1" to "sticker15"; any other value leaves
     * currentStickers as it was. Each key used must be present in stickerGroups, because size() is
     * called on the value looked up. The paths.clear() calls act on the fresh local list and never
     * on a repository list.
     */
    private void loadStickers(int type) {
        List<String> paths = new ArrayList<>();
        int i;
        switch (type) {
            case 1:
                paths.clear();
                currentStickers.clear();
                paths = StickerRepository.stickerGroups.get("sticker1");
                for (i = 0; i < paths.size(); i++) {
                    currentStickers.add(paths.get(i));
                }
                break;
            case 2:
                paths.clear();
                currentStickers.clear();
                paths = (StickerRepository.stickerGroups.get("sticker2"));
                for (i = 0; i < paths.size(); i++) {
                    currentStickers.add(paths.get(i));
                }
                break;
            case 3:
                paths.clear();
                currentStickers.clear();
                paths = StickerRepository.stickerGroups.get("sticker3");
                for (i = 0; i < paths.size(); i++) {
                    currentStickers.add(paths.get(i));
                }
                break;
            case 4:
                paths.clear();
                currentStickers.clear();
                paths = StickerRepository.stickerGroups.get("sticker4");
                for (i = 0; i < paths.size(); i++) {
                    currentStickers.add(paths.get(i));
                }
                break;
            case 5:
                paths.clear();
                currentStickers.clear();
                paths = StickerRepository.stickerGroups.get("sticker5");
                for (i = 0; i < paths.size(); i++) {
                    currentStickers.add(paths.get(i));
                }
                break;
            case 6:
                paths.clear();
                currentStickers.clear();
                paths = StickerRepository.stickerGroups.get("sticker6");
                for (i = 0; i < paths.size(); i++) {
                    currentStickers.add(paths.get(i));
                }
                break;
            case 7:
                paths.clear();
                currentStickers.clear();
                paths = StickerRepository.stickerGroups.get("sticker7");
                for (i = 0; i < paths.size(); i++) {
                    currentStickers.add(paths.get(i));
                }
                break;
            case 8:
                paths.clear();
                currentStickers.clear();
                paths = StickerRepository.stickerGroups.get("sticker8");
                for (i = 0; i < paths.size(); i++) {
                    currentStickers.add(paths.get(i));
                }
                break;
            case 9:
                paths.clear();
                currentStickers.clear();
                paths = StickerRepository.stickerGroups.get("sticker9");
                for (i = 0; i < paths.size(); i++) {
                    currentStickers.add(paths.get(i));
                }
                break;
            case 10:
                paths.clear();
                currentStickers.clear();
                paths = StickerRepository.stickerGroups.get("sticker10");
                for (i = 0; i < paths.size(); i++) {
                    currentStickers.add(paths.get(i));
                }
                break;
            case 11:
                paths.clear();
                currentStickers.clear();
                paths = StickerRepository.stickerGroups.get("sticker11");
                for (i = 0; i < paths.size(); i++) {
                    currentStickers.add(paths.get(i));
                }
                break;
            case 12:
                paths.clear();
                currentStickers.clear();
                paths = StickerRepository.stickerGroups.get("sticker12");
                for (i = 0; i < paths.size(); i++) {
                    currentStickers.add(paths.get(i));
                }
                break;
            case 13:
                paths.clear();
                currentStickers.clear();
                paths = StickerRepository.stickerGroups.get("sticker13");
                for (i = 0; i < paths.size(); i++) {
                    currentStickers.add(paths.get(i));
                }
                break;
            case 14:
                paths.clear();
                currentStickers.clear();
                paths = StickerRepository.stickerGroups.get("sticker14");
                for (i = 0; i < paths.size(); i++) {
                    currentStickers.add(paths.get(i));
                }
                break;
            case 15:
                paths.clear();
                currentStickers.clear();
                paths = StickerRepository.stickerGroups.get("sticker15");
                for (i = 0; i < paths.size(); i++) {
                    currentStickers.add(paths.get(i));
                }
                break;
        }
    }

    /**
     * Category 1 is loaded before the grid adapter is built, so the grid first shows the stickers
     * from "sticker1".
     */
    private void setupLists() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        stickerList.setLayoutManager(layoutManager);
        // stickerPaths comes from newInstance, and the category adapter reports selections back
        // through onCategorySelected.
        StickerListAdapter stickerListAdapter = new StickerListAdapter(getActivity(), stickerPaths).setListener(this);
        stickerList.setAdapter(stickerListAdapter);
        loadStickers(1);
        ChildStickerAdapter childAdapter = new ChildStickerAdapter(getActivity(), currentStickers).setListener(childListener);
        childList.setAdapter(childAdapter);
        // Six columns per row in a vertical grid; onCategorySelected builds an identical layout
        // manager.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 6, GridLayoutManager.VERTICAL, false);
        childList.setLayoutManager(manager);
    }

    /**
     * getView() must be non-null, so this runs from onViewCreated; bottomBar is looked up here but
     * not used further in this class.
     */
    private void findViews() {
        stickerList = getView().findViewById(R.id.sticker_rview);
        childList = getView().findViewById(R.id.rv_sticker_child);
        getView().findViewById(R.id.btn_done).setOnClickListener(this);
        bottomBar = getView().findViewById(R.id.sticker_bottombar);
    }

    @Override
    public void onInitExtra() {
        // Nothing extra to initialize here.
    }

    /**
     * Paths, listeners and type are kept only in fields; the bundle is passed to setArguments() as given.
     */
    public static StickerFragment newInstance(Bundle bundle,
                                              ArrayList<String> paths, ChildStickerAdapter.ChildStickerListener listener,
                                              StickerDoneListener doneListener, int stickerType) {
        StickerFragment frag = new StickerFragment();
        frag.stickerType = stickerType;
        frag.childListener = listener;
        frag.stickerPaths = paths;
        frag.doneListener = doneListener;
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onResume() {
        // The keyboard is hidden 120 ms later. getActivity() is checked inside the delayed run because it
        // executes after onResume has returned.
        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (getActivity() != null) {
                    android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                }
            }
        }, 120);
        super.onResume();
    }

    @Override
    public void onCategorySelected(int position) {
        // Adapter positions start at 0 and categories at 1, so position 2 loads "sticker3".
        loadStickers(position + 1);
        // A new adapter and layout manager replace the old ones even though the list object is the
        // same, so the grid starts over from the top with the new contents.
        ChildStickerAdapter childAdapter = new ChildStickerAdapter(getActivity(), currentStickers).setListener(childListener);
        childList.setAdapter(childAdapter);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 6, GridLayoutManager.VERTICAL, false);
        childList.setLayoutManager(manager);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_done:
                // With no listener set, tapping Done does nothing.
                if (doneListener != null) {
                    doneListener.onDone();
                }
                break;
        }
    }

    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker_crp, container, false);
    }

    @Override
    public void onViewCreated(android.view.View view, @Nullable android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews must run first because setupLists uses stickerList and childList.
        findViews();
        setupLists();
    }

}
