/*
 * Shows text patterns as thumbnails from the assets and passes the tapped pattern's asset path to
 * the StyleChangeListener through onFontSelected. Two lists are indexed alike: thumbs supplies
 * each row's image, and patterns supplies the value reported on a tap.
 */
package dallavan.com.photoblender.adapter.text;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import dallavan.com.photoblender.listener.StyleChangeListener;

/**
 * Text patterns shown by their thumbnails (parallel asset-path lists); a tap reports the pattern
 * file to onFontSelected.
 */
public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.PatternHolder> {
    private final Context context;
    private final List<String> patterns;
    /**
     * Indexed by the same position as patterns. The row count comes from patterns, so thumbs needs
     * at least as many entries.
     */
    private final List<String> thumbs;
    private StyleChangeListener listener;

    public PatternAdapter(Context context, List<String> patterns, List<String> thumbs) {
        this.context = context;
        this.patterns = patterns;
        this.thumbs = thumbs;
    }

    public PatternAdapter setListener(StyleChangeListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public PatternHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PatternHolder(LayoutInflater.from(context).inflate(R.layout.item_pattern, parent, false));
    }

    @Override
    public void onBindViewHolder(PatternHolder holder, int position) {
        // Only the thumbnail is drawn. The pattern image itself is not loaded here; its path is
        // passed on as stored when the row is tapped.
        ImageLoader.getInstance().displayImage("assets://" + thumbs.get(position), holder.thumb);
    }

    @Override
    public int getItemCount() {
        return patterns.size();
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
            // Taps on a row without an adapter position, such as during an update, are dropped.
            if (position != RecyclerView.NO_POSITION) {
                listener.onFontSelected(patterns.get(position));
            }
        }
    }
}
