package dallavan.com.photoblender.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.appstore.photocadre.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import dallavan.com.lib_gallery.model.PhotoModel;
import dallavan.com.photoblender.MainActivity;

/**
 * Free style (mode 4): three photos from the gallery are laid out on one canvas, saved, and back
 * asks before leaving.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeStyleTest {
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void savesOneFileHoldingThePhotosThenAsksBeforeLeaving() throws Exception {
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        ArrayList<PhotoModel> picked = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
            photo.eraseColor(colours[i]);
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picked.add(new PhotoModel(file.getPath()));
        }
        picked.add(null);
        MainActivity.saveFolderPath = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved").getPath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FunctionActivity.class).putExtra("0x00", 4);
        FunctionActivity activity = Robolectric.buildActivity(FunctionActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("EXTRA_CHANGED_PHOTOS", picked));
        idle();

        activity.findViewById(R.id.btn_grid_save).performClick();
        for (int i = 0; i < 300 && shadow.peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        Intent saveScreen = shadow.getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), saveScreen.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(saveScreen.getStringExtra("save_img_file_path"));
        int size = saved.getWidth();
        assertEquals(size, saved.getHeight());
        // two columns: red and green share the top row, blue fills the bottom row
        int[][] centres = {{size / 4, size / 4}, {size * 3 / 4, size / 4}, {size / 2, size * 3 / 4}};
        for (int i = 0; i < 3; i++) {
            int pixel = saved.getPixel(centres[i][0], centres[i][1]);
            int channel = colours[i] == Color.RED ? Color.red(pixel) : colours[i] == Color.GREEN ? Color.green(pixel) : Color.blue(pixel);
            assertTrue(channel > 230 && Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) - channel < 40);
        }

        activity.onBackPressed();
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ExitConfirmDialog");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
