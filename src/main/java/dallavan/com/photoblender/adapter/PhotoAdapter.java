/*
 * Lists saved photos as rows, each with a thumbnail loaded through Universal Image Loader, the
 * file name and a check box mirroring PhotoItem.isSelected. A row tap goes to PhotoClickListener
 * with the row's current index. A check box tap and a long press both flip the item's selected
 * flag and rebind the row, but they report to different PhotoSelectionListener methods,
 * onItemToggled and onSelectionUpdated. Both listeners must be set before the list is touched.
 */
package dallavan.com.photoblender.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import dallavan.com.photoblender.model.PhotoItem;

import java.io.File;
import java.util.List;

/**
 * Rows of saved photos. A tap on a row opens the photo; the check box or a long press toggles
 * its selection. The selection listener hears of a toggle before the item changes.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {
    private final Context context;
    private final List<PhotoItem> photos;
    private PhotoSelectionListener selectionListener;
    private PhotoClickListener clickListener;

    public PhotoAdapter(Context context, List<PhotoItem> photos) {
        this.context = context;
        this.photos = photos;
    }

    public PhotoAdapter setSelectionListener(PhotoSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
        return this;
    }

    public void setClickListener(PhotoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        final PhotoItem item = photos.get(position);
        ImageLoader.getInstance().displayImage("file:///" + item.getPath(), holder.thumb);
        // Only the last path segment is shown, so /sdcard/Pictures/a.jpg displays as a.jpg.
        holder.name.setText(new File(item.getPath()).getName());
        // Set on every bind because a recycled holder keeps the previous row's checked state.
        holder.check.setChecked(item.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onPhotoClick(holder.getAdapterPosition());
            }
        });
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the item before the flag flips, so isSelected still returns
                // the old value inside onItemToggled.
                selectionListener.onItemToggled(item);
                item.setSelected(!item.isSelected());
                // Rebinding the row brings the check box back in step with the flipped flag.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                selectionListener.onSelectionUpdated(item);
                item.setSelected(!item.isSelected());
                notifyItemChanged(holder.getAdapterPosition());
                // Returning true consumes the long press, so the row's normal click does not fire
                // as well.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView name;
        final CheckBox check;

        PhotoHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_photo_item);
            name = itemView.findViewById(R.id.tv_photo_item);
            check = itemView.findViewById(R.id.cb_photo_item);
        }
    }

    public interface PhotoSelectionListener {
        void onSelectionUpdated(PhotoItem item);

        void onItemToggled(PhotoItem item);
    }

    public interface PhotoClickListener {
        void onPhotoClick(int position);
    }
}
