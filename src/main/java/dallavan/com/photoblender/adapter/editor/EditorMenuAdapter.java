package dallavan.com.photoblender.adapter.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;

import dallavan.com.photoblender.listener.MenuClickListener;

/**
 * The 9 editor menu entries as labelled items; a tap calls the matching MenuClickListener method.
 */
public class EditorMenuAdapter extends RecyclerView.Adapter<EditorMenuAdapter.ItemHolder> {
    private static final int[] LABELS = {R.string.menu_layout, R.string.menu_sticker,
            R.string.menu_filter, R.string.menu_text, R.string.menu_adjust, R.string.menu_ratio,
            R.string.menu_shape, R.string.menu_border, R.string.menu_background};
    private final Context context;
    private MenuClickListener listener;

    public EditorMenuAdapter(Context context) {
        this.context = context;
    }

    public EditorMenuAdapter setListener(MenuClickListener listener) {
        this.listener = listener;
        return this;
    }

    private void onItemClicked(int position) {
        switch (position) {
            case 0: listener.onLayoutClicked(); break;
            case 1: listener.onStickerClicked(); break;
            case 2: listener.onFilterClicked(); break;
            case 3: listener.onTextClicked(); break;
            case 4: listener.onAdjustClicked(); break;
            case 5: listener.onRatioClicked(); break;
            case 6: listener.onShapeClicked(); break;
            case 7: listener.onBorderClicked(); break;
            case 8: listener.onBackgroundClicked(); break;
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_menu_editor, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.label.setText(LABELS[position]);
    }

    @Override
    public int getItemCount() {
        return LABELS.length;
    }

    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView label;

        ItemHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_menu_item);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onItemClicked(getAdapterPosition());
        }
    }
}
