// A small stand-in for the collage view library's OnCollageListener (com.lib.collageview), written from its callers.
package com.lib.collageview.listener;

/**
 * Events the collage view reports to its host.
 */
public interface OnCollageListener {
    int FOCUS_NONE = -1;
    int FOCUS_PHOTO_STICKER = 258;
    int FOCUS_TEXT_STICKER = 274;
    int FOCUS_PHOTO = 290;
    int FOCUS_EMPTY_PHOTO = 306;

    /**
     * FOCUS_PHOTO_STICKER, FOCUS_TEXT_STICKER, FOCUS_PHOTO, FOCUS_EMPTY_PHOTO or FOCUS_NONE.
     */
    void onFocusedView(int type);

    void onPhotoViewSelected(int position);

    void onSaveImage(String path);

    void onSaveFailed();

    void onOutOfMemoryAt(int position);

    void swapPhotos(int fromPos, int toPos);

    void onInputTextSticker(int stickerIndex);
}
