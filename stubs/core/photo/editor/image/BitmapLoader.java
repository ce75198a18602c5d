// Small stand-in for the photo editor library's core.photo.editor.image.BitmapLoader, written from
// its callers: decodes a photo file subsampled for the requested size, turns it upright by its EXIF
// orientation, and scales it down to fit inside reqWidth x reqHeight. Returns null when the file
// cannot be decoded.
package core.photo.editor.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class BitmapLoader {
    public BitmapLoader(Context context) {
    }

    public Bitmap loadBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int rotation = readRotation(path);
        boolean sideways = rotation == 90 || rotation == 270;
        int boundW = sideways ? reqHeight : reqWidth;
        int boundH = sideways ? reqWidth : reqHeight;
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= boundW
                && options.outHeight / (options.inSampleSize * 2) >= boundH) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min((float) boundW / decoded.getWidth(), (float) boundH / decoded.getHeight()));
        if (scale == 1f && rotation == 0) {
            return decoded;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
    }

    private static int readRotation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
