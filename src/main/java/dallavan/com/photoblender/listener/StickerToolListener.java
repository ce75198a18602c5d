/*
 * Most callbacks carry nothing; the size change carries an int and the angle change a float, and
 * their units are left to the implementer.
 */
package dallavan.com.photoblender.listener;

/**
 * Tools for the selected sticker.
 */
public interface StickerToolListener {
    void onStickerFlipHorizontal();

    void onStickerFlipVertical();

    void onStickerRotateLeft();

    void onStickerRotateRight();

    void onStickerZoomIn();

    void onStickerZoomOut();

    void onStickerMoveUp();

    void onStickerMoveDown();

    void openOpacityTab();

    void onStickerSizeChanged(int size);

    void onAngleSticker(float angle);
}
