/*
 * Shows a five-column grid of collage frame thumbnails for one template group and opens a
 * CollageFragment for the tapped frame. newInstance stores the tab index and collage type in the
 * arguments, and onCreate copies the tab index into tabType. getItemCount and onBindViewHolder
 * both branch on tabType to pick the same TemplateRepository group, one to count it and one to
 * read a row. Binding draws either an SVG item or, for type 8466, an asset thumbnail through
 * ImageLoader. A tap pushes the collage screen onto the activity's back stack.
 */
package dallavan.com.photoblender.editor;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;
import com.lib.collageview.helpers.svg.SVGItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import dallavan.com.photoblender.custom.collage.SvgImageView;
import dallavan.com.photoblender.data.TemplateRepository;
import dallavan.com.photoblender.fragment.BaseFragment;
import dallavan.com.photoblender.fragment.CollageFragment;
import dallavan.com.photoblender.model.TemplateModel;

import java.util.ArrayList;
import java.util.List;

public class FrameListFragment extends BaseFragment {

    private RecyclerView recyclerView = null;
    private static final int SPAN_COUNT = 5;
    /**
     * Values compared against tabType. TYPE_C has no branch of its own, so it falls to the "4097"
     * group like any other unmatched value.
     */
    public static final int TYPE_A = 0x102;
    public static final int TYPE_B = 0x103;
    public static final int TYPE_C = 0x104;
    public static final int TYPE_D = 0x105;
    public static final String KEY_TAB_INDEX = "key_tab_index";

    /**
     * TYPE_B stays in effect when there are no arguments or the key is absent.
     */
    private int tabType = TYPE_B;


    public static FrameListFragment newInstance(int collageType, int tabIndex) {
        FrameListFragment frameListFragment = new FrameListFragment();
        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putInt(KEY_TAB_INDEX, tabIndex);
        args.putInt("EXTRA_COLLAGE_TYPE", collageType);
        frameListFragment.setArguments(args);
        return frameListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null)
            tabType = getArguments().getInt(KEY_TAB_INDEX, TYPE_B);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_frame_list, container, false);


        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recycle_view);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        // SPAN_COUNT 5 lays out rows of five; for example, 12 templates fill two full rows and put
        // two in a third.
        recyclerView.setLayoutManager(layoutManager);


        List items = new ArrayList<>();
        // The activity's fragment manager is passed rather than the child manager, so the click
        // transaction replaces R.id.content_main at activity level.
        FrameAdapter adapter = new FrameAdapter(items, getActivity().getSupportFragmentManager());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void refresh() {

    }

    private static class FrameViewHolder extends RecyclerView.ViewHolder {
        SvgImageView frameView;

        public FrameViewHolder(View view) {
            super(view);
            frameView = (SvgImageView) view.findViewById(R.id.frame_item);
        }
    }

    private class FrameAdapter extends RecyclerView.Adapter<FrameViewHolder> {
        List items = null;
        FragmentManager fragmentManager;

        public FrameAdapter(List items, FragmentManager fragmentManager) {
            this.items = items;
            this.fragmentManager = fragmentManager;
        }


        @Override
        public void onBindViewHolder(FrameViewHolder holder, int position) {

            try {
                final TemplateModel model;
                // Each branch pairs with the one in getItemCount that counts the same group as an
                // int. For example, TYPE_A reads key "4113" here and counts 4113 there.
                if (tabType == TYPE_A)
                    model = TemplateRepository.templateMap.get("4113").get(position);
                else if (tabType == TYPE_B)
                    model = TemplateRepository.templateMap.get("4369").get(position);
                else if (tabType == TYPE_D)
                    model = TemplateRepository.templateMap.get("8466").get(position);
                else
                    model = TemplateRepository.templateMap.get("4097").get(position);

                final SVGItem svgItem = model.getSvgItem();
                // The SVG path also resets setIsMagazine(false). Holders are recycled, so one that
                // last showed a thumbnail would otherwise keep the magazine flag.
                if(model.getType() != 8466) {
                    holder.frameView.setItem(svgItem);
                    holder.frameView.invalidate();
                    holder.frameView.setIsMagazine(false);
                } else {
                    // Magazine templates show a thumbnail image instead of an SVG.
                    String img =
                            model.thumbName;
                    ImageLoader.getInstance().displayImage(String.valueOf("assets://magazine/thumb/"
                                    + model.getGroupId() + "/" + img),
                            holder.frameView);
                    // Adds 25 pixels of bottom padding under the thumbnail image.
                    holder.frameView.setPadding(0, 0, 0, 25);
                    holder.frameView.setIsMagazine(true);
                }

                // The click handler reads EXTRA_COLLAGE_TYPE from getArguments(). When getArguments() is null, no new
                // handler is attached to this holder.
                if (getArguments() == null) return;
                holder.frameView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.i("frameItem", "onClick: " + model.getLabel() + " " + model.getType());
                        // The commit is followed by executePendingTransactions, which runs the
                        // replacement at once, so the collage fragment is in place before onClick
                        // returns.
                        fragmentManager.beginTransaction()
                                .replace(R.id.content_main, CollageFragment.newInstance(getArguments().getInt("EXTRA_COLLAGE_TYPE"), model, svgItem), CollageFragment.class.getSimpleName())
                                .addToBackStack(CollageFragment.class.getSimpleName())
                                .commit();
                        fragmentManager.executePendingTransactions();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against parent with attachToRoot false applies the grid's layout
            // parameters without adding the view twice.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_item, parent, false);
            FrameViewHolder vh = new FrameViewHolder(v);
            return vh;
        }


        @Override
        public int getItemCount() {
            // The number of rows comes from the repository count for the tab's group, not from the
            // adapter's items list.
            if (tabType == TYPE_A)
                return TemplateRepository.getTemplateCount(4113);
            else if (tabType == TYPE_B)
                return TemplateRepository.getTemplateCount(4369);
            else if (tabType == TYPE_D)
                return TemplateRepository.getTemplateCount(8466);
            else
                return TemplateRepository.getTemplateCount(4097);
        }
    }
}
