package dallavan.com.photoblender.listener;

import dallavan.com.photoblender.editor.ColorAdapter;

/**
 * Text style picks: a colour from the colour list or a pattern file from the pattern list.
 */
public interface StyleChangeListener extends ColorAdapter.ColorSelectListener {
    void onFontSelected(String filePath);
}
