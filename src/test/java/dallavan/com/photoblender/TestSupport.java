package dallavan.com.photoblender;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import dallavan.com.photoblender.activity.FunctionActivity;
import dallavan.com.photoblender.util.AppSettings;

/**
 * Shared steps of the home, studio and save screen tests.
 */
public final class TestSupport {
    /**
     * Each test has its own external storage, while the save folder path and the file provider's
     * roots are static and still point at the first test's.
     */
    public static void freshStorage() throws Exception {
        MainActivity.saveFolderPath = Environment.getExternalStorageDirectory() + "/Pictures/" + AppSettings.FOLDER_NAME;
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    public static File writePhoto(String name, int color, long time) throws Exception {
        File file = new File(MainActivity.saveFolderPath, name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(time);
        return file;
    }

    public static MainActivity startHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Home, a tap on the button, then the FunctionActivity it starts. */
    public static FunctionActivity startFromHome(int button) {
        MainActivity home = startHome();
        home.findViewById(button).performClick();
        FunctionActivity activity = Robolectric.buildActivity(FunctionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gives background work (image loading, saving) time, then runs what it posted. */
    public static void idleFor(long millis) throws InterruptedException {
        Thread.sleep(millis);
        idle();
    }

    public static void clickDialogButton(int which) {
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    public static Intent chosen(Intent chooser) {
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
