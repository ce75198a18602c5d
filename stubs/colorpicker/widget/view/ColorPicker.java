// Small stand-in for the colour picker library (colorpicker.widget.view), written from its
// callers: a Fragment showing a grid of colour swatches (two rows, scrolling sideways), with a
// "transparent" swatch first when EXTRA_HAS_TRANSPARENT_COLOR is set. The swatch matching
// EXTRA_PREV_BORDER_COLOR starts selected; a tap selects a swatch and reports its colour to the
// listener.
package colorpicker.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ColorPicker extends Fragment {
    private static final String EXTRA_PREV_BORDER_COLOR = "EXTRA_PREV_BORDER_COLOR";
    private static final String EXTRA_HAS_TRANSPARENT_COLOR = "EXTRA_HAS_TRANSPARENT_COLOR";
    private static final int[] COLORS = {
            Color.WHITE, Color.BLACK, 0xFF9E9E9E, 0xFF607D8B, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7,
            0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39,
            0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFF795548, 0xFFFFCDD2, 0xFFBBDEFB, 0xFFC8E6C9};

    private ColorPickerListener listener;
    private int[] colors;
    private int selected = -1;

    /** Puts a picker into containerId (replacing what is there) in the activity's fragments. */
    public static void attach(FragmentActivity activity, @IdRes int containerId, int initialColor,
                              boolean hasTransparent, ColorPickerListener listener) {
        ColorPicker picker = new ColorPicker().setListener(listener);
        Bundle args = new Bundle();
        args.putInt(EXTRA_PREV_BORDER_COLOR, initialColor);
        args.putBoolean(EXTRA_HAS_TRANSPARENT_COLOR, hasTransparent);
        picker.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, picker).commit();
    }

    public ColorPicker setListener(ColorPickerListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        boolean hasTransparent = args.getBoolean(EXTRA_HAS_TRANSPARENT_COLOR, false);
        colors = new int[COLORS.length + (hasTransparent ? 1 : 0)];
        if (hasTransparent) {
            colors[0] = Color.TRANSPARENT;
        }
        System.arraycopy(COLORS, 0, colors, hasTransparent ? 1 : 0, COLORS.length);
        if (args.containsKey(EXTRA_PREV_BORDER_COLOR)) {
            int prev = args.getInt(EXTRA_PREV_BORDER_COLOR);
            for (int i = 0; i < colors.length; i++) {
                if (colors[i] == prev) {
                    selected = i;
                }
            }
        }
        RecyclerView grid = new RecyclerView(inflater.getContext());
        grid.setLayoutManager(new GridLayoutManager(inflater.getContext(), 2, GridLayoutManager.HORIZONTAL, false));
        grid.setAdapter(new SwatchAdapter());
        return grid;
    }

    private class SwatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int size = (int) (40 * parent.getResources().getDisplayMetrics().density);
            SwatchView view = new SwatchView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            SwatchView view = (SwatchView) holder.itemView;
            view.color = colors[position];
            view.setSelected(position == selected);
            view.invalidate();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int previous = selected;
                    selected = holder.getAdapterPosition();
                    if (previous >= 0) {
                        notifyItemChanged(previous);
                    }
                    notifyItemChanged(selected);
                    if (listener != null) {
                        listener.onBorderColorPicked(colors[selected]);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return colors.length;
        }
    }

    /** One swatch: the colour (transparent = white with a red slash), a black and white outline when selected. */
    private static class SwatchView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int color;

        SwatchView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float inset = getWidth() * 0.1f;
            float w = getWidth() - inset;
            float h = getHeight() - inset;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color == Color.TRANSPARENT ? Color.WHITE : color);
            canvas.drawRect(inset, inset, w, h, paint);
            paint.setStyle(Paint.Style.STROKE);
            if (color == Color.TRANSPARENT) {
                paint.setStrokeWidth(inset / 2);
                paint.setColor(Color.RED);
                canvas.drawLine(inset, h, w, inset, paint);
            }
            paint.setStrokeWidth(isSelected() ? inset : 1);
            paint.setColor(isSelected() ? Color.BLACK : Color.GRAY);
            canvas.drawRect(inset, inset, w, h, paint);
            if (isSelected()) {
                paint.setStrokeWidth(inset / 2);
                paint.setColor(Color.WHITE);
                canvas.drawRect(inset, inset, w, h, paint);
            }
        }
    }
}
