package dallavan.com.photoblender.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public class FileUtils {
    /**
     * Deletes the file; scanning the path again drops it from the media store.
     */
    public static void deleteFile(Context context, String path) {
        new File(path).delete();
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
