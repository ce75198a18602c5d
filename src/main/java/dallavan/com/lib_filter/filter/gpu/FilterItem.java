package dallavan.com.lib_filter.filter.gpu;

import android.content.Context;

import dallavan.com.lib_filter.filter.gpu.base.BaseFilter;

/**
 * One entry of a filter list: a name and the filter it stands for.
 */
public class FilterItem {

    protected Context context;
    private String name;
    private BaseFilter filter;

    public FilterItem() {
    }

    public FilterItem(String name, BaseFilter filter) {
        this.name = name;
        this.filter = filter;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getName() {
        return name;
    }

    public BaseFilter getFilter() {
        return filter;
    }
}
