/*
 * Lets the user pick an aspect ratio from a horizontal list. A RatioAdapter is built from
 * AppSettings.getRatioList(), with ratioIndex as its starting position, and this fragment is
 * registered as its Listener. Clicks and selections go through ratioForIndex, which maps a
 * position to a width-to-height float. The position and ratio are then passed to the
 * RatioListener. The expand icon reports index 2 to the menu listener from findOptionFragment.
 */
package dallavan.com.photoblender.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;

import dallavan.com.photoblender.adapter.editor.RatioAdapter;
import dallavan.com.photoblender.adapter.editor.SpacingDecoration;
import dallavan.com.photoblender.listener.ItemClickListener;
import dallavan.com.photoblender.util.AppSettings;

public class RatioEditorFragment extends MenuHostFragment implements ItemClickListener, RatioAdapter.Listener {

    private static final String TAG = RatioEditorFragment.class.getSimpleName();

    private RecyclerView recyclerView;

    private RatioAdapter adapter;
    private RatioListener ratioListener;
    /**
     * Starting position handed to RatioAdapter. It is set only by newInstance, so an instance
     * created any other way starts at 0.
     */
    private int ratioIndex = 0;

    public interface RatioListener {
        void onRatioChanged(int position, float ratio);
    }

    public static RatioEditorFragment newInstance(int position) {
        RatioEditorFragment fragment = new RatioEditorFragment();
        fragment.setArguments(new Bundle());
        // Kept in a field rather than in the arguments bundle.
        fragment.ratioIndex = position;
        return fragment;
    }

    // Width-to-height ratio for each list position; 0 for an unknown position.
    private float ratioForIndex(int position) {
        float ratio;
        switch (position) {
            case 0:
                ratio = 0.5F;
                break;
            case 1:
                // Worked values: position 1 gives 0.5625, which is 9/16, and position 9 gives
                // 1.7777778, about 16/9, so the list runs from tall to wide.
                ratio = 0.5625F;
                break;
            case 2:
                ratio = 0.6666667F;
                break;
            case 3:
                ratio = 0.75F;
                break;
            case 4:
                ratio = 0.8F;
                break;
            case 5:
                ratio = 1.0F;
                break;
            case 6:
                ratio = 1.25F;
                break;
            case 7:
                ratio = 1.3333334F;
                break;
            case 8:
                ratio = 1.5F;
                break;
            case 9:
                ratio = 1.7777778F;
                break;
            case 10:
                ratio = 2.0F;
                break;
            default:
                // Negative positions and any above 10 give 0, which the callers treat as "no
                // ratio".
                return 0;
        }
        return ratio;
    }

    @Override
    public void onItemClicked(int view) {
        float ratio = ratioForIndex(view);
        // Every mapped ratio is positive, so an exact compare with 0 filters only unknown
        // positions.
        if (Float.compare(ratio, 0.0f) == 0)
            return;
        if (ratioListener != null)
            ratioListener.onRatioChanged(view, ratio);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_ratio_editor, null, false);
    }

    /**
     * Same mapping and filtering as onItemClicked; both paths notify ratioListener with the position
     * and its ratio.
     */
    @Override
    public void onItemSelected(int position) {
        float ratio = ratioForIndex(position);
        if (Float.compare(ratio, 0.0f) == 0)
            return;
        if (ratioListener != null)
            ratioListener.onRatioChanged(position, ratio);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_ratios);
        // Orientation 0 is horizontal for LinearLayoutManager, and false keeps the normal item
        // order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), 0, false));
        recyclerView.addItemDecoration(new SpacingDecoration(15));
        adapter = new RatioAdapter(getActivity(), AppSettings.getRatioList(), recyclerView, ratioIndex)
                .setListener(this);
        recyclerView.setAdapter(adapter);

        // Placed after the list is built; getView() is already non-null here, inside
        // onViewCreated.
        setMenuListener(findOptionFragment());
        getView().findViewById(R.id.ivExpand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onMenuItemSelected(2);
                }
            }
        });
        // Swallow touches so they don't fall through to the views underneath.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public RatioEditorFragment setListener(RatioListener listener) {
        this.ratioListener = listener;
        return this;
    }

}
