package dallavan.com.lib_filter.filter.gpu;

import android.content.Context;

import java.io.IOException;
import java.util.Arrays;

/**
 * The overlay sets: type 5 lists the textures (assets overlay/texture, screen blend), type 6 the
 * noise images (assets overlay/noise, overlay blend), in file-name order.
 */
public class OverlayFilterManager extends FilterManager {

    public static final int TYPE_NOISE = 6;

    public OverlayFilterManager(Context context, int type) {
        String folder = type == TYPE_NOISE ? "overlay/noise" : "overlay/texture";
        BlendType blendType = type == TYPE_NOISE ? BlendType.BLEND_OVERLAY : BlendType.BLEND_SCREEN;
        String[] files;
        try {
            files = context.getAssets().list(folder);
        } catch (IOException e) {
            files = new String[0];
        }
        Arrays.sort(files);
        for (String file : files) {
            BlendFilterItem item = new BlendFilterItem(folder + "/" + file, blendType);
            item.setContext(context);
            items.add(item);
        }
    }
}
