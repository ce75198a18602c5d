// Small stand-in for the photo editor library's core.photo.editor.StickerRepository, written from
// its callers: the one map of asset lists, keyed "sticker1".."sticker13", "layout_N", "border_N",
// "bg_N", that FunctionActivity fills and the sticker screens read.
package core.photo.editor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class StickerRepository {
    public static Map<String, ArrayList<String>> stickerGroups = new HashMap<>();

    private StickerRepository() {
    }

    public static void setAssetMap(Map<String, ArrayList<String>> assetMap) {
        stickerGroups = assetMap;
    }
}
