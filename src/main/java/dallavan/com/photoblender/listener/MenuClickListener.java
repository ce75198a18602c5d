/*
 * Nine callbacks with no arguments, one for each editor menu item, for the host to implement.
 */
package dallavan.com.photoblender.listener;

/**
 * The items of the editor menu.
 */
public interface MenuClickListener {
    void onLayoutClicked();

    void onStickerClicked();

    void onFilterClicked();

    void onTextClicked();

    void onAdjustClicked();

    void onRatioClicked();

    void onShapeClicked();

    void onBorderClicked();

    void onBackgroundClicked();
}
