package dallavan.com.photoblender.listener;

import dallavan.com.photoblender.model.TemplateModel;

public interface TemplateSelectListener {
    void onTemplateSelected(TemplateModel template);

    /**
     * The home screen's navigation button; nothing to do unless a host wants it.
     */
    default void onNavigationClick() {
    }
}
