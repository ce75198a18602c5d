package dallavan.com.photoblender.listener;

/**
 * Collage-wide actions: the editor tabs and the layout settings.
 */
public interface CollageActionListener {
    void openBgEditorTab();

    void openCollageTab();

    void openPhotoEditor();

    void onCollageLayoutChanged(int size, int margin, int radius);

    void applyCollageLayout(int size, int margin, int radius);
}
