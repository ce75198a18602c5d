package dallavan.com.photoblender.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import dallavan.com.photoblender.MainActivity;
import dallavan.com.photoblender.model.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The photos the app saved, and the intents that share or show them. Other apps get content Uris
 * from the FileProvider declared in the manifest.
 */
public class PhotoStore {
    public static List<PhotoItem> photos = new ArrayList<>();
    /**
     * Set when a collage is saved.
     */
    public static boolean modified;

    /**
     * Rebuilds photos from the files in the save folder, newest first.
     */
    public static void loadPhotos(ContentResolver contentResolver) {
        photos.clear();
        File[] files = new File(MainActivity.saveFolderPath).listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            if (file.isFile()) {
                photos.add(new PhotoItem(file.getAbsolutePath()));
            }
        }
    }

    public static Uri getUri(File file, Context context) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    public static void shareFile(File file, Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, getUri(file, activity));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, null));
    }

    public static void shareFiles(List<File> files, Activity activity) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(getUri(file, activity));
        }
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
        share.setType("image/*");
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, null));
    }

    /**
     * Sends the photo straight to the app with the given package.
     */
    public static void shareToApp(String packageName, Activity activity, File file) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.setPackage(packageName);
        share.putExtra(Intent.EXTRA_STREAM, getUri(file, activity));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(share);
    }

    public static void sharePhoto(Activity activity, Uri uri) {
        shareFile(new File(uri.getPath()), activity);
    }

    public static void openInGallery(Activity activity, File file) {
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(getUri(file, activity), "image/*");
        view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(view);
    }

    /**
     * The save screen holds a file Uri; it is shown through the provider like a studio file.
     */
    public static void openInGallery(Activity activity, Uri uri) {
        openInGallery(activity, new File(uri.getPath()));
    }
}
