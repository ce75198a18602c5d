/*
 * Shows two horizontal template strips: a main strip from
 * TemplateRepository.getMainTemplates(type) and a sub strip from getSubTemplates(type, groupId).
 * Both adapters read and write the shared selectedTemplate. A main-strip tap moves the green
 * highlight, refills the shared subTemplates list in place and refreshes the sub adapter. A
 * sub-strip tap hands the template to the activity. newInstance must receive a non-null template,
 * because onViewCreated reads its type and group straight away.
 */
package dallavan.com.photoblender.editor;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;
import com.lib.collageview.helpers.svg.SVGItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import dallavan.com.photoblender.custom.collage.SvgImageView;
import dallavan.com.photoblender.data.TemplateRepository;
import dallavan.com.photoblender.fragment.BaseFragment;
import dallavan.com.photoblender.listener.TemplateSelectListener;
import dallavan.com.photoblender.model.TemplateModel;

import java.util.ArrayList;
import java.util.List;

public class TemplateFragment extends BaseFragment {

    private RecyclerView mainList;
    private RecyclerView subList;
    private TemplateAdapter mainAdapter;
    private TemplateAdapter subAdapter;
    /**
     * Set by newInstance and replaced by every tap in either strip. onViewCreated and each bind
     * read it without a null check.
     */
    private TemplateModel selectedTemplate = null;
    /**
     * One list object shared with subAdapter. Updates use clear and addAll and never reassign it,
     * so the adapter always sees the current contents.
     */
    private List<TemplateModel> subTemplates = new ArrayList<>();
    @Override
    public void onDestroyView() {
        // Cleared, not dropped, so that subAdapter, which holds this same list object, also sees it
        // empty, and a view recreated from the back stack can refill it in onViewCreated.
        super.onDestroyView();
        if (subTemplates != null) {
            subTemplates.clear();
        }
    }
    public static TemplateFragment newInstance(TemplateModel tplate) {
        TemplateFragment pipCropFragment = new TemplateFragment();
        pipCropFragment.setArguments(new Bundle());
        // Kept in a field rather than in the arguments bundle.
        pipCropFragment.selectedTemplate = tplate;
        return pipCropFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_template, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainList = (RecyclerView) view.findViewById(R.id.main_list);
        subList = (RecyclerView) view.findViewById(R.id.sub_list);
        LinearLayoutManager mainLayout = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        LinearLayoutManager subLayout = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        subList.setLayoutManager(subLayout);
        mainList.setLayoutManager(mainLayout);
        // Cleared first so a view rebuilt from the back stack does not append a second copy of the
        // group.
        subTemplates.clear();
        // Built from selectedTemplate as it now stands, which after a tap is the last tapped
        // template rather than the one given to newInstance.
        subTemplates.addAll(TemplateRepository.getSubTemplates(selectedTemplate.getType(), selectedTemplate.getGroupId()));
        mainAdapter = new TemplateAdapter(getActivity(), TemplateRepository.getMainTemplates(selectedTemplate.getType()), true);
        subAdapter = new TemplateAdapter(getActivity(), subTemplates, false);
        mainList.setAdapter(mainAdapter);
        subList.setAdapter(subAdapter);
    }

    @Override
    public void refresh() {
    }

    private class TemplateViewHolder extends RecyclerView.ViewHolder {
        SvgImageView frameView;
        View itemHolder;

        public TemplateViewHolder(View view) {
            super(view);
            frameView = (SvgImageView) view.findViewById(R.id.frame_item);
            itemHolder = view.findViewById(R.id.item_holder);
        }
    }

    private class TemplateAdapter extends RecyclerView.Adapter<TemplateViewHolder> {
        private List<TemplateModel> templates = null;
        private Context context = null;
        private boolean showMain = true;
        /**
         * Index of the highlighted main-strip row. Binding a matching row and tapping a row both
         * update it, and a tap uses the old value to repaint the previous row.
         */
        private int selectedPosition = 0;

        public TemplateAdapter(Context c, List<TemplateModel> templates, boolean showMain) {
            this.context = c;
            this.templates = templates;
            this.showMain = showMain;
        }

        @Override
        public void onBindViewHolder(TemplateViewHolder holder, final int position) {
            final TemplateModel template = templates.get(position);
            final SVGItem svgItem = template.getSvgItem();
            // Main rows whose group matches the selection turn green and record their position.
            // Other main rows, and sub rows that differ in group or name, turn white. A sub row
            // matching both group and name keeps its existing background.
            if(showMain && template.getGroupId() == selectedTemplate.getGroupId()) {
                selectedPosition = position;
                holder.itemHolder.setBackgroundResource(R.color.light_green);
            } else if(showMain || template.getGroupId() != selectedTemplate.getGroupId() || !template.getName().equals(selectedTemplate.getName())) {
                holder.itemHolder.setBackgroundResource(R.color.white);
            }
            if(!showMain) {
                // Sub-strip items get the standard icon width, main-strip items the small one.
                holder.frameView.setWidth(getResources().getDimensionPixelSize(R.dimen.icon_size_standard));
            } else {
                holder.frameView.setWidth(getResources().getDimensionPixelSize(R.dimen.icon_size_small));
            }
            // Type 8466 rows load an asset thumbnail, and all other types draw the SVG item.
            if(template.getType() != 8466) {
                holder.frameView.setItem(svgItem);
                holder.frameView.invalidate();
            } else {
                // Magazine templates show a thumbnail image instead of an SVG.
                String img = template.thumbName;
                ImageLoader.getInstance().displayImage(String.valueOf("assets://magazine/thumb/"
                                + template.getGroupId() + "/" + img),
                        holder.frameView);
                holder.frameView.setPadding(0, 0, 0, 25);
            }
            // Each bind sets a new listener, replacing the recycled holder's old one, which
            // captures this row's template and position.
            holder.frameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both lists update selectedTemplate. Sub-list clicks reach the host only when
                    // getActivity() implements TemplateSelectListener; otherwise only the field changes.
                    selectedTemplate = template;
                    if(showMain) {
                        // The old selectedPosition goes to notifyItemChanged before it is overwritten with this
                        // row's position.
                        notifyItemChanged(selectedPosition);
                        selectedPosition = position;
                        holder.itemHolder.setBackgroundResource(R.color.light_green);
                        subTemplates.clear();
                        Log.i("getTemplateTypeSize", "onClick: " +  template.getType() + " " + template.getGroupId());
                        subTemplates.addAll(TemplateRepository.getSubTemplates(template.getType(), template.getGroupId()));
                        // The whole list was replaced, so notifyDataSetChanged is used instead of
                        // a ranged notify.
                        subAdapter.notifyDataSetChanged();
                    } else if(getActivity() instanceof TemplateSelectListener) {
                        ((TemplateSelectListener) getActivity()).onTemplateSelected(selectedTemplate);
                    }
                }
            });
        }

        @Override
        public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with parent and attachToRoot false, so the strip's layout parameters apply
            // without adding the view twice.
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.template_item, parent, false);
            TemplateViewHolder vh = new TemplateViewHolder(v);
            return vh;
        }


        @Override
        public int getItemCount() {
            // For the sub strip this is the shared subTemplates list, so the count follows each
            // clear and addAll.
            return templates.size();
        }
    }
}
