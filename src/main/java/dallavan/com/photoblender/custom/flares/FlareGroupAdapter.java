package dallavan.com.photoblender.custom.flares;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dallavan.com.photoblender.util.AppSettings;

/**
 * The flare groups, in the order of AppSettings.flareItems: group i is built from the images in
 * the asset folder that holds thumbnail i. The first image is the glow at the light source; the
 * others are spread evenly up to the mirror point beyond the centre.
 */
public class FlareGroupAdapter {
    private final List<FlareGroup> groups = new ArrayList<>();

    public FlareGroupAdapter(Context context) {
        for (String thumb : AppSettings.flareItems) {
            String folder = thumb.substring(0, thumb.lastIndexOf('/'));
            String[] files;
            try {
                files = context.getAssets().list(folder);
            } catch (IOException e) {
                files = new String[0];
            }
            Arrays.sort(files);
            List<FlareItem> items = new ArrayList<>();
            for (int i = 0; i < files.length; i++) {
                float position = files.length > 1 ? 2f * i / (files.length - 1) : 0;
                float size = i == 0 ? 0.6f : 0.1f + 0.05f * (i % 3);
                items.add(new FlareItem(folder + "/" + files[i], position, size));
            }
            groups.add(new FlareGroup(thumb, items));
        }
    }

    public int getCount() {
        return groups.size();
    }

    public FlareItem getFlare(int index) {
        return groups.get(index);
    }
}
