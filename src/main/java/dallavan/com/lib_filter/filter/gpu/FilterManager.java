package dallavan.com.lib_filter.filter.gpu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of filter items that a picker shows.
 */
public class FilterManager {

    protected final Context context;
    protected final List<FilterItem> items = new ArrayList<>();

    public FilterManager(Context context) {
        this.context = context;
    }

    public int getCount() {
        return items.size();
    }

    public FilterItem getItem(int index) {
        return items.get(index);
    }
}
