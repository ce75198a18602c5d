/*
 * Shows one swatch per entry of an int color array in a RecyclerView and reports taps to a
 * ColorSelectListener. onCreateViewHolder inflates the item layout, and the holder looks up its
 * two rounded layouts. onBindViewHolder paints those layouts and attaches a click handler. The
 * handler reads the listener field when the tap happens, so setListener can be called before or
 * after items are bound.
 */
package dallavan.com.photoblender.editor;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import dallavan.com.photoblender.custom.collage.RoundedCornerLayout;

import com.appstore.photocadre.R;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder>{
    private Context context = null;
    private int[] colors = null;
    private ColorSelectListener listener;

    public ColorAdapter(Context context, int[] colors){
        super();
        this.context = context;
        this.colors = colors;
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, final int position) {
        // Positions 0 and 1 ignore their array values for the swatch's look: 0 is painted plain
        // white and 1 uses a drawable, while later positions use colors[position]. A tap on any
        // position, including 0 and 1, still reports colors[position].
        if(position == 0){
            holder.colorButton.setBackgroundColor(Color.WHITE);
        }
        else if(position == 1){
            holder.colorButton.setBackgroundResource(R.drawable.item_color_white);
        }
        else {
            holder.colorButton.setBackgroundColor(colors[position]);
        }
        // The inner layout is set to white on every bind, so a reused holder never keeps an
        // earlier look.
        holder.insideButton.setBackgroundColor(Color.WHITE);


        holder.colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are dropped.
                if(listener != null){
                    listener.onColorSelected(colors[position]);
                }
            }
        });
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_frame_color, null, false);
        return new ColorViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // One swatch per array entry, so an empty array shows an empty list.
        return colors.length;
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public ColorAdapter setListener(ColorSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder{
        private RoundedCornerLayout colorButton;
        private RoundedCornerLayout insideButton;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorButton = (RoundedCornerLayout) itemView.findViewById(R.id.btn_color);
            insideButton = (RoundedCornerLayout) itemView.findViewById(R.id.btn_inside);
        }
    }

    public interface ColorSelectListener{
        void onColorSelected(int color);
    }
}
