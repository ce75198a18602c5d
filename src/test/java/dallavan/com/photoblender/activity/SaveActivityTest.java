/*
 * Follows one saved image end to end. An editor reached from home saves a bitmap as a JPEG into
 * saveFolderPath and starts SaveActivity with its path. The save screen then shows it, shares and
 * opens it by a FileProvider content URI, opens a full-screen preview that closes on tap, and
 * deletes the file after confirmation.
 */
package dallavan.com.photoblender.activity;

import static dallavan.com.photoblender.TestSupport.chosen;
import static dallavan.com.photoblender.TestSupport.clickDialogButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import com.appstore.photocadre.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import dallavan.com.photoblender.MainActivity;
import dallavan.com.photoblender.TestSupport;

/**
 * The save screen, opened the way the editors open it (FunctionActivity.saveBitmap), and the
 * full-screen view it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {

    private static void waitForImage(ImageView image) throws Exception {
        // Images load in the background, so this polls until the view has a drawable.
        TestSupport.waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void savedBitmapIsShownSharedOpenedAndDeleted() throws Exception {
        // Sharing builds a FileProvider URI, whose cached roots must match this test's storage.
        TestSupport.freshStorage();
        FunctionActivity editor = TestSupport.startFromHome(R.id.btn_studio);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Saving runs in the background; peek checks for the started activity without removing it,
        // so the next line still gets it.
        editor.saveBitmap(bitmap);
        TestSupport.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), intent.getComponent().getClassName());
        File saved = new File(intent.getStringExtra("save_img_file_path"));
        assertEquals(MainActivity.saveFolderPath, saved.getParent());
        assertTrue(saved.getName().endsWith(".jpg"));
        // The centre of the 40x30 bitmap; the loose bounds allow the lossy JPEG shift from pure
        // red.
        int pixel = BitmapFactory.decodeFile(saved.getPath()).getPixel(20, 15);
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);

        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        waitForImage((ImageView) save.findViewById(R.id.save_image));
        save.findViewById(R.id.bt_share).performClick();
        // chosen unwraps the intent inside the share chooser to read its stream URI.
        Uri uri = chosen(shadowOf(save).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.appstore.photocadre.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(saved.getName()));
        save.findViewById(R.id.iv_gallery).performClick();
        // The gallery button opens the same content URI that sharing used.
        assertEquals(uri, shadowOf(save).getNextStartedActivity().getData());

        save.findViewById(R.id.btn_save_preview).performClick();
        // Built from the intent the preview button started.
        PreviewPhotoActivity preview = Robolectric.buildActivity(PreviewPhotoActivity.class, shadowOf(save).getNextStartedActivity()).setup().get();
        waitForImage((ImageView) preview.findViewById(R.id.iv_preview));
        preview.findViewById(R.id.iv_preview).performClick();
        assertTrue(preview.isFinishing());

        save.findViewById(R.id.bt_delete).performClick();
        // The file is removed only after the dialog's positive button, and then the screen
        // finishes.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(saved.exists());
        assertEquals("Photo deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(save.isFinishing());
    }
}
