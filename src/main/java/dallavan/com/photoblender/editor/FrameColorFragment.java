package dallavan.com.photoblender.editor;

/**
 * Frame colour swatches. Only its listener is in use: FrameEditorFragment takes frame colours
 * through it.
 */
public class FrameColorFragment {

    public interface FrameColorListener {
        void onFrameColorChanged(int colorCode);
    }
}
