/*
 * Lists frame images, each laid over one shared thumbnail of the photo, and tracks which frame is
 * selected. onBindViewHolder loads the frame's asset on every bind and gives the selected row a
 * blue background. It also attaches a click handler that moves the selection, rebinds the previous
 * and new rows, and passes the new index to the SelectionListener.
 */
package dallavan.com.photoblender.adapter.square;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;

import java.util.ArrayList;

import dallavan.com.photoblender.utils.BitmapUtils;

/**
 * The square frames, each drawn over the photo's thumbnail; the selected one is highlighted and a
 * tap picks a frame.
 */
public class SquareFrameAdapter extends RecyclerView.Adapter<SquareFrameAdapter.FrameHolder> {
    private final Context context;
    /**
     * Asset paths of the frames, passed to BitmapUtils.loadAsset. The list's order gives the index
     * reported to the listener.
     */
    private final ArrayList<String> frames;
    /**
     * The same bitmap is shown under every frame, so it is set on each holder instead of being
     * loaded per row.
     */
    private final Bitmap thumb;
    private int selected;
    private SelectionListener listener;

    public SquareFrameAdapter(Context context, ArrayList<String> frames, Bitmap thumb, int selected) {
        this.context = context;
        this.frames = frames;
        this.thumb = thumb;
        this.selected = selected;
    }

    public SquareFrameAdapter setListener(SelectionListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public FrameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FrameHolder(LayoutInflater.from(context).inflate(R.layout.item_square_frame, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final FrameHolder holder, int position) {
        holder.thumb.setImageBitmap(thumb);
        holder.frame.setImageBitmap(BitmapUtils.loadAsset(context, frames.get(position)));
        // Unselected rows get colour 0, a fully transparent background. This also clears a
        // highlight left on a recycled view.
        holder.itemView.setBackgroundColor(position == selected ? ContextCompat.getColor(context, R.color.color_blue) : 0);
        // A new click listener is attached on each bind. It reads the holder's current position
        // when tapped rather than the position it was bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int previous = selected;
                selected = holder.getAdapterPosition();
                notifyItemChanged(previous);
                notifyItemChanged(selected);
                listener.onFrameSelected(selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    public interface SelectionListener {
        /**
         * A frame was picked: its index in the frame list.
         */
        void onFrameSelected(int position);
    }

    static class FrameHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final ImageView frame;

        FrameHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.square_frame_thumb);
            frame = itemView.findViewById(R.id.square_frame_border);
        }
    }
}
