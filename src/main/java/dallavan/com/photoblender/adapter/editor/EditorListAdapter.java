package dallavan.com.photoblender.adapter.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;

import dallavan.com.photoblender.listener.ListClickListener;

/**
 * The 13 photo tools as labelled items; a tap calls the matching ListClickListener method.
 */
public class EditorListAdapter extends RecyclerView.Adapter<EditorListAdapter.ItemHolder> {
    private static final int[] LABELS = {R.string.tool_flip_horizontal, R.string.tool_flip_vertical,
            R.string.tool_rotate_right, R.string.tool_rotate_left, R.string.tool_replace,
            R.string.tool_swap, R.string.tool_delete, R.string.tool_edit, R.string.tool_effect,
            R.string.tool_zoom_in, R.string.tool_blur, R.string.tool_crop, R.string.tool_zoom_out};
    private final Context context;
    private ListClickListener listener;

    public EditorListAdapter(Context context) {
        this.context = context;
    }

    public EditorListAdapter setListener(ListClickListener listener) {
        this.listener = listener;
        return this;
    }

    private void onItemClicked(int position) {
        switch (position) {
            case 0: listener.onFlipHorizontalClicked(); break;
            case 1: listener.onFlipVerticalClicked(); break;
            case 2: listener.onRotateRightClicked(); break;
            case 3: listener.onRotateLeftClicked(); break;
            case 4: listener.onReplaceClicked(); break;
            case 5: listener.onSwapClicked(); break;
            case 6: listener.onDeleteClicked(); break;
            case 7: listener.onEditPhotoClicked(); break;
            case 8: listener.onEffectClicked(); break;
            case 9: listener.onZoomInClicked(); break;
            case 10: listener.onBlurClicked(); break;
            case 11: listener.onCropClicked(); break;
            case 12: listener.onZoomOutClicked(); break;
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
