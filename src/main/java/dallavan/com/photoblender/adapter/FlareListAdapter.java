/*
 * Shows flare group thumbnails decoded from assets and tracks one selected position, which starts
 * at 0 so the first group is highlighted. A tap updates selected but redraws nothing itself. It
 * passes the old and new positions to FlareItemListener, and the rows are redrawn through
 * refreshItem.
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

import java.util.ArrayList;

import dallavan.com.photoblender.utils.BitmapUtils;

/**
 * The flare group thumbnails. A tap selects the group and reports the previous and new position;
 * the listener refreshes both rows.
 */
public class FlareListAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbHolder> {
    private final Context context;
    private final ArrayList<String> thumbs;
    /**
     * Index of the highlighted row; it defaults to 0 until the first tap.
     */
    private int selected;
    private FlareItemListener listener;

    public FlareListAdapter(Context context, ArrayList<String> thumbs) {
        this.context = context;
        this.thumbs = thumbs;
    }

    public FlareListAdapter setListener(FlareItemListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Rebinds one row so its background matches selected, for example rows 2 and 5 after a tap
     * moved the selection from 2 to 5.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public ThumbnailAdapter.ThumbHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThumbnailAdapter.ThumbHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ThumbnailAdapter.ThumbHolder holder, int position) {
        holder.image.setImageBitmap(BitmapUtils.loadAsset(context, thumbs.get(position)));
        holder.itemView.setBackgroundColor(position == selected ? ContextCompat.getColor(context, R.color.color_blue) : 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured before selected changes so the listener can unhighlight the old row.
                // getAdapterPosition gives the holder's current index rather than the one it was
                // bound at.
                int previous = selected;
                selected = holder.getAdapterPosition();
                // setListener must be called before any tap, since listener is used without a null
                // check.
                listener.onFlareSelected(previous, selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbs.size();
    }

    public interface FlareItemListener {
        void onFlareSelected(int previous, int current);
    }
}
