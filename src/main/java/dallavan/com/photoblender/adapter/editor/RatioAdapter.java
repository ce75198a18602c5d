/*
 * Shows RatioItem values as "X:Y" chips and keeps one of them selected. The adapter owns the
 * selected index: onBindViewHolder marks the matching chip through setSelected, and a tap moves
 * the index, rebinds the old and new chips, then tells the Listener. The constructor takes the
 * starting index and also scrolls the given RecyclerView to it.
 */
package dallavan.com.photoblender.adapter.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;

import java.util.List;

import dallavan.com.photoblender.model.RatioItem;

/**
 * Aspect-ratio chips ("X:Y"). The selected chip is highlighted and scrolled into view; a tap
 * selects it and reports its position.
 */
public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioHolder> {
    private final Context context;
    private final List<RatioItem> ratios;
    /**
     * Index of the highlighted chip, set by the constructor and afterwards changed only by a tap.
     */
    private int selected;
    private Listener listener;

    public interface Listener {
        void onItemSelected(int position);
    }

    public RatioAdapter(Context context, List<RatioItem> ratios, RecyclerView recyclerView, int selected) {
        this.context = context;
        this.ratios = ratios;
        this.selected = selected;
        recyclerView.scrollToPosition(selected);
    }

    public RatioAdapter setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RatioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RatioHolder(LayoutInflater.from(context).inflate(R.layout.item_ratio, parent, false));
    }

    @Override
    public void onBindViewHolder(RatioHolder holder, int position) {
        RatioItem item = ratios.get(position);
        // Both values are cast to int, so 16.0 and 9.0 show as "16:9" and any fraction is dropped;
        // for example, 1.5 shows as 1.
        holder.label.setText((int) item.getRatioX() + ":" + (int) item.getRatioY());
        holder.label.setSelected(position == selected);
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    class RatioHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView label;

        RatioHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_ratio);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A tap can arrive while the list is changing, when the holder has no position. The
            // tap is then ignored and the selection is kept.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            int old = selected;
            selected = position;
            // The old chip is rebound first so that its highlight clears. If the already selected
            // chip is tapped, both calls rebind that one chip.
            notifyItemChanged(old);
            notifyItemChanged(position);
            listener.onItemSelected(position);
        }
    }
}
