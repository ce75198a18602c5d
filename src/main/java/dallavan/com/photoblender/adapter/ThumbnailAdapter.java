/*
 * Lays out one list in two parts. The first thumbs.size() positions are splash shapes decoded from
 * assets, and the rest are the ShapeStyleMode values shown as text labels. Each part keeps its own
 * highlight, selected for shapes and selectedStyle for styles, and both start at 0. Taps are
 * routed by position to the three ItemChangeListener methods. A style tap redraws the whole list,
 * while a shape tap changes selected without rebinding any row.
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

import dallavan.com.photoblender.custom.splash.SplashShapeView;
import dallavan.com.photoblender.utils.BitmapUtils;

/**
 * The splash shapes, then one item per style. A tap on another shape moves the selection
 * (onItemMoved), a tap on the selected shape puts it back in place (onClickChange), and a style
 * tap picks the style.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbHolder> {
    /**
     * Read once, so the order of the enum constants fixes the order of the style items.
     */
    private static final SplashShapeView.ShapeStyleMode[] STYLES = SplashShapeView.ShapeStyleMode.values();
    private final Context context;
    private final ArrayList<String> thumbs;
    private int selected;
    private int selectedStyle;
    private ItemChangeListener listener;

    public ThumbnailAdapter(Context context, ArrayList<String> thumbs) {
        this.context = context;
        this.thumbs = thumbs;
    }

    public ThumbnailAdapter setListener(ItemChangeListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public ThumbHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThumbHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ThumbHolder holder, int position) {
        // With 5 shapes, position 4 is the last shape and position 6 is style index 1.
        boolean shape = position < thumbs.size();
        holder.image.setImageBitmap(shape ? BitmapUtils.loadAsset(context, thumbs.get(position)) : null);
        // Underscores in the enum name become spaces, so a constant named A_B shows as "A B".
        // Shapes get an empty label so a recycled style row loses its text.
        holder.label.setText(shape ? "" : STYLES[position - thumbs.size()].name().replace('_', ' '));
        // A shape and a style can be highlighted at the same time, because the two selections are
        // independent.
        boolean on = shape ? position == selected : position - thumbs.size() == selectedStyle;
        holder.itemView.setBackgroundColor(on ? ContextCompat.getColor(context, R.color.color_blue) : 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position >= thumbs.size()) {
                    selectedStyle = position - thumbs.size();
                    // Rebinds all rows so the old style's highlight is cleared.
                    notifyDataSetChanged();
                    listener.onStyleSelected(STYLES[selectedStyle]);
                } else if (position == selected) {
                    // Tapping the shape that is already selected leaves selected unchanged.
                    listener.onClickChange(position);
                } else {
                    // The old index is saved before selected changes so onItemMoved receives both
                    // ends, for example (1, 3).
                    int from = selected;
                    selected = position;
                    listener.onItemMoved(from, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One item per shape plus one per style constant, so 5 shapes with 3 styles give 8 items.
        return thumbs.size() + STYLES.length;
    }

    public interface ItemChangeListener {
        void onClickChange(int position);

        void onItemMoved(int fromPos, int toPos);

        void onStyleSelected(SplashShapeView.ShapeStyleMode style);
    }

    /**
     * A thumbnail with an optional label; the photo tools' lists share it.
     */
    public static class ThumbHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView label;

        public ThumbHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.thumb_image);
            label = itemView.findViewById(R.id.thumb_label);
        }
    }
}
