/*
 * Thirteen callbacks with no arguments; the implementer decides which photo each flip, rotate,
 * zoom, crop or other action applies to.
 */
package dallavan.com.photoblender.listener;

/**
 * The photo tools of the editor list.
 */
public interface ListClickListener {
    void onFlipHorizontalClicked();

    void onFlipVerticalClicked();

    void onRotateRightClicked();

    void onRotateLeftClicked();

    void onReplaceClicked();

    void onSwapClicked();

    void onDeleteClicked();

    void onEditPhotoClicked();

    void onEffectClicked();

    void onZoomInClicked();

    void onBlurClicked();

    void onCropClicked();

    void onZoomOutClicked();
}
