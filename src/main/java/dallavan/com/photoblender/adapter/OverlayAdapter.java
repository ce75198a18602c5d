/*
 * Renders the overlay choices from a list of FilterItem. A null entry stands for no overlay, and
 * any other entry must be a BlendFilterItem whose bitmap becomes the thumbnail. The selection
 * starts at the index given to the constructor. A tap stores the tapped position, redraws every
 * row to move the highlight and then notifies OnOverlayItemListener.
 */
package dallavan.com.photoblender.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;

import java.util.ArrayList;

import dallavan.com.lib_filter.filter.gpu.BlendFilterItem;
import dallavan.com.lib_filter.filter.gpu.FilterItem;

/**
 * Overlay thumbnails. A null entry (position 0) is the original, shown as a label; the others show
 * their overlay image. A tap reports the position (as both arguments) and marks it selected.
 */
public class OverlayAdapter extends RecyclerView.Adapter<OverlayAdapter.OverlayHolder> {

    public interface OnOverlayItemListener {
        void onOverlaySelected(int position, int type);
    }

    private final Context context;
    private final ArrayList<FilterItem> items;
    /**
     * Highlighted index, set by the constructor and replaced on every tap.
     */
    private int selected;
    private OnOverlayItemListener listener;

    public OverlayAdapter(Context context, ArrayList<FilterItem> items, int selected) {
        this.context = context;
        this.items = items;
        this.selected = selected;
    }

    public OverlayAdapter setListener(OnOverlayItemListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public OverlayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OverlayHolder(LayoutInflater.from(context).inflate(R.layout.item_overlay, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OverlayHolder holder, final int position) {
        FilterItem item = items.get(position);
        // Both branches reset the image and the label, because a recycled holder may still carry
        // the other kind of item's state.
        if (item == null) {
            holder.image.setImageDrawable(null);
            holder.label.setVisibility(View.VISIBLE);
        } else {
            // The cast throws ClassCastException for any non-null item that is not a
            // BlendFilterItem.
            holder.image.setImageBitmap(((BlendFilterItem) item).getBitmap());
            holder.label.setVisibility(View.GONE);
        }
        holder.itemView.setBackgroundColor(position == selected ? ContextCompat.getColor(context, R.color.color_blue) : 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = position;
                // The previously highlighted index is not kept, so only a full rebind clears its
                // background.
                notifyDataSetChanged();
                // The listener must be set before the first tap, since it is called without a null
                // check.
                listener.onOverlaySelected(position, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class OverlayHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView label;

        OverlayHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_overlay_item);
            label = itemView.findViewById(R.id.txt_overlay_item);
        }
    }
}
