/*
 * Turns a fixed array of string resource ids into a list of text items. Subclasses supply
 * onItemClicked, which receives the tapped row's position; that position is also the index into
 * the label array.
 */
package dallavan.com.photoblender.adapter.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;

/**
 * Text labels as menu items; a tap hands the item's position to onItemClicked.
 */
public abstract class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.ItemHolder> {
    private final Context context;
    /**
     * String resource ids, one per row, kept as the caller's array. Its length is the item count
     * and its order is the row order.
     */
    private final int[] labels;

    protected LabelAdapter(Context context, int[] labels) {
        this.context = context;
        this.labels = labels;
    }

    protected abstract void onItemClicked(int position);

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_menu_editor, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.label.setText(labels[position]);
    }

    @Override
    public int getItemCount() {
        return labels.length;
    }

    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView label;

        ItemHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_menu_item);
            // The listener sits on the whole inflated row, so a tap anywhere in the item counts,
            // not only a tap on the text.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onItemClicked(getAdapterPosition());
        }
    }
}
