// Small stand-in for the image library's com.image.core.util.ImageFileHelper, written from its
// callers: after an image is written to a MediaStore Uri, its file is scanned so the gallery
// shows it with its real size.
package com.image.core.util;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

public final class ImageFileHelper {
    private ImageFileHelper() {
    }

    public static void handleSavedUri(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return;
        }
        if (cursor.moveToFirst()) {
            MediaScannerConnection.scanFile(context, new String[]{cursor.getString(0)}, null, null);
        }
        cursor.close();
    }
}
