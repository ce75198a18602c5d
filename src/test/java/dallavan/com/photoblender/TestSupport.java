package dallavan.com.photoblender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import dallavan.com.lib_gallery.model.PhotoModel;

import dallavan.com.photoblender.activity.FunctionActivity;
import dallavan.com.photoblender.activity.SaveActivity;
import dallavan.com.photoblender.data.TemplateRepository;
import dallavan.com.photoblender.model.TemplateModel;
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
        return writePhoto(new File(MainActivity.saveFolderPath), name, color, time);
    }

    public static File writePhoto(File dir, String name, int color, long time) throws Exception {
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        writeBitmap(file, bitmap);
        file.setLastModified(time);
        return file;
    }

    /** The bitmap as a PNG file (any name: the app reads files by their extension only). */
    public static String writeBitmap(File file, Bitmap bitmap) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** FunctionActivity started with a launch mode. */
    public static FunctionActivity startMode(int mode) {
        return startModeController(mode).get();
    }

    public static ActivityController<FunctionActivity> startModeController(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FunctionActivity.class).putExtra(FunctionActivity.PARAM_INTENT_TYPE, mode);
        return Robolectric.buildActivity(FunctionActivity.class, intent).setup();
    }

    /** Answers the gallery request with these picks. */
    public static void answerGallery(Activity activity, Intent request, ArrayList<PhotoModel> picks) {
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("EXTRA_CHANGED_PHOTOS", picks));
    }

    /** The image the activity opens the save screen with, once it has. */
    public static Bitmap savedImage(Activity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent save = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());
        return BitmapFactory.decodeFile(save.getStringExtra("save_img_file_path"));
    }

    /** Lays the window out at a phone's size, as a device does before it draws. */
    public static void layOut(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
    }

    /** The templates, as MainActivity loads them. */
    public static void loadTemplates() throws Exception {
        TemplateRepository.load();
        TemplateRepository.load(RuntimeEnvironment.getApplication(), 17);
    }

    /** A template of the square tab by name. */
    public static TemplateModel template(String name) {
        for (TemplateModel model : TemplateRepository.templateMap.get("4369")) {
            if (model.getName().equals(name)) {
                return model;
            }
        }
        throw new AssertionError(name);
    }

    /** Gives background work time until done holds, and fails if it never does. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            idleFor(10);
        }
        assertTrue(done.call());
    }

    public static MainActivity startHome() {
        return startHomeController().get();
    }

    /** The home screen, with the storage permissions granted. */
    public static ActivityController<MainActivity> startHomeController() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup();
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
