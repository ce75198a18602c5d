/*
 * The callbacks take no arguments, so the implementer must know which collage photo is selected
 * and apply each action to it.
 */
package dallavan.com.photoblender.listener;

/**
 * Tools for the selected collage photo.
 */
public interface CollageToolListener {
    void rotatePhoto();

    void onMirror90Photo();

    void mirrorPhoto();

    void onFlipPhoto();

    void onMoveUpPhoto();

    void onMoveDownPhoto();

    void onMoveLeftPhoto();

    void onMoveRightPhoto();

    void onDeletePhoto();

    void resetCollage();

    void openFilterFragment();

    void openGalleryForCurrent();

    void onChangedBorderPhoto();
}
