package dallavan.com.photoblender.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.appstore.photocadre.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import dallavan.com.photoblender.MainActivity;
import dallavan.com.photoblender.util.AppSettings;

/**
 * The save screen, opened the way every editor opens it: FunctionActivity.saveBitmap.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {

    private static void idleFor(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Uri sharedUri(Intent chooser) {
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void savedBitmapIsShownSharedOpenedAndDeleted() throws Exception {
        MainActivity.saveFolderPath = Environment.getExternalStorageDirectory() + "/Pictures/" + AppSettings.FOLDER_NAME;
        Field providerRoots = FileProvider.class.getDeclaredField("sCache");
        providerRoots.setAccessible(true);
        ((Map<?, ?>) providerRoots.get(null)).clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_studio).performClick();
        FunctionActivity editor = Robolectric.buildActivity(FunctionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        editor.saveBitmap(bitmap);
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            idleFor(20);
            intent = shadowOf(editor).getNextStartedActivity();
        }
        assertEquals(SaveActivity.class.getName(), intent.getComponent().getClassName());
        File saved = new File(intent.getStringExtra("save_img_file_path"));
        assertEquals(MainActivity.saveFolderPath, saved.getParent());
        assertTrue(saved.getName().endsWith(".jpg"));
        Bitmap decoded = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(40, decoded.getWidth());
        int pixel = decoded.getPixel(20, 15);
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);

        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        ImageView image = save.findViewById(R.id.save_image);
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            idleFor(20);
        }
        assertNotNull(image.getDrawable());

        save.findViewById(R.id.bt_share).performClick();
        Uri uri = sharedUri(shadowOf(save).getNextStartedActivity());
        assertEquals("com.appstore.photocadre.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(saved.getName()));
        save.findViewById(R.id.iv_gallery).performClick();
        assertEquals(uri, shadowOf(save).getNextStartedActivity().getData());
        save.findViewById(R.id.btn_save_studio).performClick();
        assertEquals(7, shadowOf(save).getNextStartedActivity().getIntExtra("0x00", 0));
        save.findViewById(R.id.btn_save_home).performClick();
        Intent back = shadowOf(save).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        save.findViewById(R.id.btn_save_preview).performClick();
        Intent full = shadowOf(save).getNextStartedActivity();
        PreviewPhotoActivity preview = Robolectric.buildActivity(PreviewPhotoActivity.class, full).setup().get();
        ImageView photo = preview.findViewById(R.id.iv_preview);
        for (int i = 0; i < 100 && photo.getDrawable() == null; i++) {
            idleFor(20);
        }
        assertNotNull(photo.getDrawable());
        photo.performClick();
        assertTrue(preview.isFinishing());

        save.findViewById(R.id.bt_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(saved.exists());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved.exists());
        assertEquals("Photo deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(save.isFinishing());
    }
}
