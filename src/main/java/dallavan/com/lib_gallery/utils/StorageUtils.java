package dallavan.com.lib_gallery.utils;

import android.os.Environment;

public class StorageUtils {
    // The collage save screen reports this limit in its no_space_left_on_device message (2 MB).
    private static final long LOW_STORAGE_BYTES = 2L * 1024 * 1024;

    /**
     * True when the external storage, where photos are saved, has less than 2 MB free.
     */
    public static boolean isLowStorage() {
        return Environment.getExternalStorageDirectory().getUsableSpace() < LOW_STORAGE_BYTES;
    }
}
