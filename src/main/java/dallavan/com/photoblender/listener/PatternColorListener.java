package dallavan.com.photoblender.listener;

/**
 * A frame pattern picked from a list, by file name.
 */
public interface PatternColorListener {
    void onPatternSelected(String assetName);
}
