/*
 * Shows each RatioItem as a text label built by getLabel and highlights one selected index. On a
 * tap it moves the highlight and passes the new index to RatioClickListener. The constructor takes
 * the RecyclerView only to scroll it to the initial selection.
 */
package dallavan.com.photoblender.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;

import java.util.List;

import dallavan.com.photoblender.model.RatioItem;

/**
 * The crop ratios as labels: X 0 is "Fit", 100 "Circle", 1000 "Free", any other X "X:Y". The
 * selected item is highlighted and scrolled to.
 */
public class RatioAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbHolder> {
    private final Context context;
    private final List<RatioItem> items;
    private int selected;
    private RatioClickListener listener;

    public RatioAdapter(Context context, List<RatioItem> items, RecyclerView list, int selected) {
        this.context = context;
        this.items = items;
        this.selected = selected;
        list.scrollToPosition(selected);
    }

    public RatioAdapter setOnRatioClickListener(RatioClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Both ratio parts are truncated to int, so X 16.0 with Y 9.0 reads "16:9" and X 1.5 shows as
     * 1. X values 0, 100 and 1000 act as markers and are never printed as numbers, so an X of 0.5
     * truncates to 0 and reads "Fit".
     */
    private static String getLabel(RatioItem item) {
        int x = (int) item.getRatioX();
        return x == 0 ? "Fit" : x == 100 ? "Circle" : x == 1000 ? "Free" : x + ":" + (int) item.getRatioY();
    }

    @NonNull
    @Override
    public ThumbnailAdapter.ThumbHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThumbnailAdapter.ThumbHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ThumbnailAdapter.ThumbHolder holder, int position) {
        holder.label.setText(getLabel(items.get(position)));
        holder.itemView.setBackgroundColor(position == selected ? ContextCompat.getColor(context, R.color.color_blue) : 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = holder.getAdapterPosition();
                // The previous index is not kept, so every row is rebound to clear the old
                // highlight before the listener is told.
                notifyDataSetChanged();
                // setOnRatioClickListener must be called before any tap, since listener is used
                // without a null check.
                listener.onRatioSelected(selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface RatioClickListener {
        void onRatioSelected(int index);
    }
}
