package dallavan.com.photoblender.model;

/**
 * One saved photo in the studio list.
 */
public class PhotoItem {
    private final String path;
    private boolean selected;
    /**
     * Kept apart from the selection: StudioFragment clears it on every item before it deletes the
     * selected ones.
     */
    public boolean checked;

    public PhotoItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
