// A small stand-in for the collage view library's sticker list (com.lib.collageview), written from its callers.
package com.lib.collageview.stickers.list;

import com.lib.collageview.stickers.StickerView;

import java.util.ArrayList;

/**
 * The collage's stickers in drawing order, with the selected one (-1 for none).
 */
public class StickerViewList extends ArrayList<StickerView> {
    private int currentIndex = -1;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
