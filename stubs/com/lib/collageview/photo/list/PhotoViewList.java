// A small stand-in for the collage view library's PhotoViewList (com.lib.collageview), written from its callers.
package com.lib.collageview.photo.list;

import com.lib.collageview.photo.view.PhotoView;

import java.util.ArrayList;

/**
 * The collage's photo slots in template order, with the selected one (-1 for none).
 */
public class PhotoViewList extends ArrayList<PhotoView> {
    private int currentIndex = -1;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
