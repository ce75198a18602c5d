package dallavan.com.photoblender.listener;

/**
 * A background asset picked from a list, by file name.
 */
public interface TextChangeListener {
    void onTextSelected(String assetName);
}
