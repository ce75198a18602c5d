/*
 * Shows the stickers of one group as images that Universal Image Loader reads from the app's
 * assets. A tap reports the sticker's asset path to the ChildStickerListener. The path list is
 * kept as given, so the row position indexes it both when binding and when handling a tap.
 */
package dallavan.com.photoblender.adapter.sticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The stickers of one group, shown from their asset paths; a tap hands the path to the listener.
 */
public class ChildStickerAdapter extends RecyclerView.Adapter<ChildStickerAdapter.StickerHolder> {
    private final Context context;
    private final ArrayList<String> paths;
    private ChildStickerListener listener;

    public interface ChildStickerListener {
        void onInputTextFromTextTab(String assetPath);
    }

    public ChildStickerAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    public ChildStickerAdapter setListener(ChildStickerListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerHolder(LayoutInflater.from(context).inflate(R.layout.item_child_sticker, parent, false));
    }

    @Override
    public void onBindViewHolder(StickerHolder holder, int position) {
        ImageLoader.getInstance().displayImage("assets://" + paths.get(position), holder.image);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    class StickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;

        StickerHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_child_sticker);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A row with no adapter position, as during a list update, is ignored so that the list
            // is never indexed with -1.
            if (position != RecyclerView.NO_POSITION) {
                listener.onInputTextFromTextTab(paths.get(position));
            }
        }
    }
}
