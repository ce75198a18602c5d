package dallavan.com.photoblender.listener;

/**
 * A colour picked from a list.
 */
public interface ColorChangeListener {
    void onColorSelected(int color);
}
