package dallavan.com.photoblender.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;

import dallavan.com.photoblender.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the bitmap as a new JPEG file in the save folder, lets the media scanner list it, then
 * hands its path to the listener on the main thread. A failed write calls nothing.
 */
public class SaveImageTask extends AsyncTask<Void, Void, String> {
    private final Context context;
    private final Bitmap bitmap;
    private final SaveListener listener;

    public SaveImageTask(Context context, Bitmap bitmap, SaveListener listener) {
        this.context = context;
        this.bitmap = bitmap;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        File folder = new File(MainActivity.saveFolderPath);
        folder.mkdirs();
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return file.getAbsolutePath();
    }

    @Override
    protected void onPostExecute(String path) {
        if (path != null) {
            listener.openSaveScreen(path);
        }
    }

    public interface SaveListener {
        void openSaveScreen(String path);
    }
}
