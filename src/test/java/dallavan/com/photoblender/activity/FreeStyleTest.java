/*
 * Drives FunctionActivity in mode 4 by answering its gallery request directly with prepared picks,
 * then checks either the pixels of the saved image or the fragment back stack built while a native
 * ad is cached.
 */
package dallavan.com.photoblender.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;

import com.appstore.photocadre.R;

import com.dallavan.core.NativeAdCache;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;

import dallavan.com.lib_gallery.model.PhotoModel;
import dallavan.com.photoblender.MainActivity;
import dallavan.com.photoblender.TestSupport;

/**
 * Free style (mode 4): three photos from the gallery are laid out on one canvas, saved, and back
 * asks before leaving.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeStyleTest {
    @Test
    public void savesOneFileHoldingThePhotosThenAsksBeforeLeaving() throws Exception {
        // Each photo is one solid colour, so every region of the output can be checked by its
        // dominant channel.
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        ArrayList<PhotoModel> picked = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            picked.add(new PhotoModel(TestSupport.writePhoto(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".png", colours[i], 0).getPath()));
        }
        // A trailing null stands for an empty slot, and the saved image still holds only the three
        // photos.
        picked.add(null);
        // Saving goes to a folder under the cache dir, so this test does not depend on the shared
        // external-storage save path.
        MainActivity.saveFolderPath = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved").getPath();
        FunctionActivity activity = TestSupport.startMode(4);
        // Answering the gallery request with RESULT_OK delivers the picks through
        // onActivityResult; idle then runs the main-thread work they post.
        TestSupport.answerGallery(activity, shadowOf(activity).getNextStartedActivity(), picked);
        TestSupport.idle();

        activity.findViewById(R.id.btn_grid_save).performClick();
        // savedImage waits for the SaveActivity start and decodes the file named in its intent.
        Bitmap saved = TestSupport.savedImage(activity);
        int size = saved.getWidth();
        assertEquals(size, saved.getHeight());
        // two columns: red and green share the top row, blue fills the bottom row
        int[][] centres = {{size / 4, size / 4}, {size * 3 / 4, size / 4}, {size / 2, size * 3 / 4}};
        for (int i = 0; i < 3; i++) {
            int pixel = saved.getPixel(centres[i][0], centres[i][1]);
            // Only the expected colour's channel is compared, e.g. green for the second centre.
            int channel = colours[i] == Color.RED ? Color.red(pixel) : colours[i] == Color.GREEN ? Color.green(pixel) : Color.blue(pixel);
            // Above 230 in the expected channel, and under 40 for the other two summed, which
            // tolerates small drift from scaling or encoding.
            assertTrue(channel > 230 && Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) - channel < 40);
        }

        activity.onBackPressed();
        // Back only shows a dialog; the positive button confirms and finishes.
        TestSupport.clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneLoadedAdServesEveryRandomPick() throws Exception {
        // A stub ad with only a headline and a call to action; the cache is a shared singleton.
        NativeAdCache.getInstance().add(new UnifiedNativeAd() {
            @Override public String getHeadline() { return "ad"; }
            @Override public String getCallToAction() { return "open"; }
            @Override public NativeAd.Image getIcon() { return null; }
            @Override public Double getStarRating() { return null; }
            @Override public String getAdvertiser() { return null; }
        });
        // The finally block empties the singleton so later tests see no ad.
        try {
            ArrayList<PhotoModel> picked = new ArrayList<>();
            picked.add(new PhotoModel(TestSupport.writePhoto(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png", Color.RED, 0).getPath()));
            FunctionActivity activity = TestSupport.startMode(4);
            Intent request = shadowOf(activity).getNextStartedActivity();
            // The pick between the first two ads is random: twenty picks meet both.
            for (int i = 0; i < 20; i++) {
                // The same request is answered twenty times, and each answer runs the result
                // handling again.
                TestSupport.answerGallery(activity, request, picked);
            }
            TestSupport.idle();
            // Twenty entries means every answer pushed a fragment, whichever random branch it
            // took, with one ad loaded.
            assertEquals(20, activity.getSupportFragmentManager().getBackStackEntryCount());
        } finally {
            NativeAdCache.getInstance().clear();
        }
    }
}
