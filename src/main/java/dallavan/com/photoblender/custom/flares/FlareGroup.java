package dallavan.com.photoblender.custom.flares;

import java.util.List;

/**
 * A lens flare: its elements drawn together. The group's own image is its list thumbnail.
 */
public class FlareGroup extends FlareItem {
    private final List<FlareItem> group;

    public FlareGroup(String thumbPath, List<FlareItem> group) {
        super(thumbPath, 0, 0);
        this.group = group;
    }

    public List<FlareItem> getGroup() {
        return group;
    }
}
