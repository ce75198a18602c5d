/*
 * Tests MainActivity, the home screen. They cover the first-launch path with storage permissions
 * granted (save folder creation, template loading under a progress dialog), the denial path
 * through Dexter's permission activity, the FunctionActivity mode each button starts along with
 * the dropping of a quick second click, the rating dialog, and the confirmation on back. Most
 * tests start home through TestSupport.startHome, which grants the storage permissions before
 * setup.
 */
package dallavan.com.photoblender;

import static dallavan.com.photoblender.TestSupport.clickDialogButton;
import static dallavan.com.photoblender.TestSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.appstore.photocadre.R;
import com.dallavan.core.RateDialogFragment;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;

import dallavan.com.photoblender.activity.FunctionActivity;
import dallavan.com.photoblender.data.TemplateRepository;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void startWithPermissionsMakesSaveFolderAndLoadsTemplates() throws Exception {
        // Resources load on the first start in a process only.
        Field firstLaunch = MainActivity.class.getDeclaredField("isFirstLaunch");
        // The flag is private and static, so it is set by reflection, with a null target, to force
        // loading even when an earlier test in this JVM already started MainActivity.
        firstLaunch.setAccessible(true);
        firstLaunch.set(null, true);
        // freshStorage points saveFolderPath at this test's storage. Clearing templateMap means
        // the final non-empty check proves this run loaded it.
        TestSupport.freshStorage();
        TemplateRepository.templateMap.clear();

        // AsyncTask background work is queued on this executor until runAll, so the progress
        // dialog can be seen while loading is still pending.
        PausedExecutorService loader = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(loader);
        ActivityController<MainActivity> home = TestSupport.startHomeController();

        // The folder exists right after setup, before any queued work has run.
        assertTrue(new File(MainActivity.saveFolderPath).isDirectory());
        // Throws ClassCastException if the latest dialog is not the progress dialog.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Closed while loading: the dialog goes with the window, the loading goes on.
        home.pause().stop().destroy();
        assertFalse(progress.isShowing());
        // runAll runs the queued loading, and idle delivers what it posted to the main thread; the
        // templates arrive although the activity is destroyed.
        loader.runAll();
        TestSupport.idle();
        assertFalse(TemplateRepository.templateMap.isEmpty());
    }

    @Test
    public void deniedPermissionShowsDialogWhoseButtonFinishes() {
        // No permissions are granted here, so home starts Dexter's request activity.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent dexter = shadowOf(home).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
        // Reporting both storage permissions as denied to DexterActivity, as the system would,
        // makes home show its denial dialog.
        DexterActivity request = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        request.onRequestPermissionsResult(42, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(home.isFinishing());
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void buttonsStartTheirModesAndRepeatedClicksAreDropped() {
        // Each pair is a button id and the mode its FunctionActivity intent must carry: 2 to 8.
        int[][] buttons = {{R.id.btn_square_home, 2}, {R.id.btn_blur_home, 3}, {R.id.btn_free_style_home, 4},
                {R.id.btn_collage_home, 5}, {R.id.btn_mirror_home, 6}, {R.id.btn_studio, 7}, {R.id.btn_splash_home, 8}};
        for (int[] button : buttons) {
            // A new home per button, so each first click counts as the first.
            MainActivity home = startHome();
            home.findViewById(button[0]).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(FunctionActivity.class.getName(), intent.getComponent().getClassName());
            // The mode is read from the extra keyed "0x00"; the default 0 makes a missing extra
            // fail.
            assertEquals(button[1], intent.getIntExtra("0x00", 0));
            // A second click within 900 ms is dropped.
            home.findViewById(R.id.btn_blur_home).performClick();
            // Null means the blur click started nothing.
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void rateShowsTheRatingDialog() {
        MainActivity home = startHome();
        // The click only posts the dialog fragment; idle lets it commit before the lookup by tag.
        home.findViewById(R.id.btn_rate).performClick();
        TestSupport.idle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("crsDialogFragment") instanceof RateDialogFragment);
    }

    @Test
    public void backAsksAndYesCloses() {
        MainActivity home = startHome();
        home.onBackPressed();
        assertFalse(home.isFinishing());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }
}
