package dallavan.com.lib_filter.filter.gpu.base;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Applies its filters one after the other, in insertion order. The list is kept, not copied, so
 * changes to the filters in it show up on the next render.
 */
public class FilterGroup extends BaseFilter {

    private final List<BaseFilter> filters;

    public FilterGroup(List<BaseFilter> filters) {
        this.filters = filters;
    }

    public List<BaseFilter> getFilters() {
        return filters;
    }

    public void addFilter(BaseFilter filter) {
        filters.add(filter);
    }

    @Override
    protected Bitmap process(Bitmap src) {
        Bitmap current = src.copy(Bitmap.Config.ARGB_8888, true);
        for (BaseFilter filter : filters) {
            Bitmap next = filter.apply(current);
            current.recycle();
            current = next;
        }
        return current;
    }
}
