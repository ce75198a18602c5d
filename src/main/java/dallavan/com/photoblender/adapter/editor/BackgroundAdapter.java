package dallavan.com.photoblender.adapter.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.Arrays;

import dallavan.com.photoblender.listener.TextChangeListener;

/**
 * Thumbnails of the pattern files in the bg/ asset folder, in name order. The first one,
 * ic_bag_0, is the reset entry. A tap reports the file name.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.PatternHolder> {
    public static final String FOLDER = "bg";
    private final Context context;
    /**
     * Never null once the constructor returns: a failed or null asset listing leaves it empty,
     * which gives a list with no items.
     */
    private String[] names;
    private BackgroundSelectListener selectListener;
    private TextChangeListener textListener;

    public interface BackgroundSelectListener {
        void onPatternPicked(String assetName);
    }

    public BackgroundAdapter(Context context) {
        this.context = context;
        try {
            names = context.getAssets().list(FOLDER);
        } catch (IOException e) {
            names = null;
        }
        if (names == null) {
            names = new String[0];
        }
        // Sorting is by string order, so ic_bag_10 comes before ic_bag_2; file names must sort
        // with the wanted first entry at index 0.
        Arrays.sort(names);
    }

    public BackgroundAdapter setListener(BackgroundSelectListener listener) {
        this.selectListener = listener;
        return this;
    }

    /**
     * Overload of the other setListener. Each listener kind is stored in its own field, so setting
     * one does not replace the other.
     */
    public BackgroundAdapter setListener(TextChangeListener listener) {
        this.textListener = listener;
        return this;
    }

    /**
     * Passes a tapped file name to whichever listener is set.
     */
    protected void onItemPicked(String name) {
        if (selectListener != null) {
            selectListener.onPatternPicked(name);
        }
        if (textListener != null) {
            textListener.onTextSelected(name);
        }
    }

    @Override
    public PatternHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PatternHolder(LayoutInflater.from(context).inflate(R.layout.item_pattern, parent, false));
    }

    @Override
    public void onBindViewHolder(PatternHolder holder, int position) {
        ImageLoader.getInstance().displayImage("assets://" + FOLDER + "/" + names[position], holder.thumb);
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    class PatternHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView thumb;

        PatternHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_pattern);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION while the item is being removed or before
            // layout, and indexing names with it would throw.
            if (position != RecyclerView.NO_POSITION) {
                onItemPicked(names[position]);
            }
        }
    }
}
