/*
 * Offers six sticker tools as labelled rows and turns a tap into a StickerListener call chosen by
 * the row's position. The tools flip horizontally or vertically, rotate by -90 or 90 degrees, and
 * zoom by 1.25 or 0.8. It reuses ThumbnailAdapter's holder and the item_photo_thumb layout, and
 * binds only the label. The order of LABELS and the switch cases must stay in step, since both are
 * keyed by position.
 */
package dallavan.com.photoblender.adapter.sticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;

import dallavan.com.photoblender.adapter.ThumbnailAdapter;

/**
 * The tools for the selected sticker, one labelled item each; a tap calls the tool's method.
 */
public class StickerAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbHolder> {
    /**
     * Row order matches the switch in onBindViewHolder, from index 0 (flip horizontal) to index 5
     * (zoom out).
     */
    private static final int[] LABELS = {R.string.pe_sticker_flip_horizontal, R.string.pe_sticker_flip_vertical,
            R.string.pe_sticker_rotate_left, R.string.pe_sticker_rotate_right, R.string.pe_sticker_zoom_in,
            R.string.pe_sticker_zoom_out};
    private final Context context;
    private StickerListener listener;

    public StickerAdapter(Context context) {
        this.context = context;
    }

    public StickerAdapter setListener(StickerListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public ThumbnailAdapter.ThumbHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThumbnailAdapter.ThumbHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ThumbnailAdapter.ThumbHolder holder, int position) {
        holder.label.setText(LABELS[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not at bind time, so the chosen tool follows
                // the row's current place.
                switch (holder.getAdapterPosition()) {
                    case 0:
                        listener.onStickerFlip(true);
                        break;
                    case 1:
                        listener.onStickerFlip(false);
                        break;
                    case 2:
                        listener.onStickerRotate(-90);
                        break;
                    case 3:
                        listener.onStickerRotate(90);
                        break;
                    case 4:
                        listener.onStickerZoom(1.25f);
                        break;
                    default:
                        // The default case handles position 5 and any other value. 0.8 is the
                        // inverse of 1.25, so one zoom out undoes one zoom in (1.25 × 0.8 = 1).
                        listener.onStickerZoom(0.8f);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return LABELS.length;
    }

    public interface StickerListener {
        void onStickerOpacityChanged(int opacity);

        void onStickerFlip(boolean horizontal);

        void onStickerRotate(float degrees);

        void onStickerZoom(float factor);
    }
}
