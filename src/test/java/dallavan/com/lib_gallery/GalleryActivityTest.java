/*
 * Tests GalleryActivity's picking under Robolectric. Four small photos are written to this test's
 * external storage, and their fixed modification times set their grid order. Each test starts the
 * gallery either through FunctionActivity's own launch or with an intent built like the collage's,
 * waits for the grid adapter to fill, and lays the window out so grid rows get view holders. It
 * then clicks grid items, slots or buttons and reads the result the activity finished with.
 */
package dallavan.com.lib_gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import dallavan.com.lib_gallery.model.PhotoModel;
import dallavan.com.photoblender.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    /**
     * Kept so assertions can compare result paths with the files written; the yellow photo is not
     * kept.
     */
    private File red;
    private File green;
    private File blue;

    @Before
    public void writePhotos() throws Exception {
        // Robolectric gives each test its own external storage directory; writePhoto creates the
        // missing parent folders.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // Newest first in the grid: row 0 is the folder, then red, green, blue.
        red = TestSupport.writePhoto(camera, "red.png", Color.RED, 3000000L);
        green = TestSupport.writePhoto(camera, "green.png", Color.GREEN, 2000000L);
        blue = TestSupport.writePhoto(camera, "blue.png", Color.BLUE, 1000000L);
        // A second folder, Pictures, holding the oldest file, so the storage holds photos in more
        // than one folder.
        TestSupport.writePhoto(new File(Environment.getExternalStorageDirectory(), "Pictures"), "yellow.jpg", Color.YELLOW, 500000L);
    }

    /** The gallery as the app opens it: FunctionActivity started with a launch mode. */
    private static Intent fromFunctionActivity(int mode) {
        // The first intent FunctionActivity started with this mode, which the tests treat as the
        // gallery request; getNextStartedActivity also removes it from the queue.
        return shadowOf(TestSupport.startMode(mode)).getNextStartedActivity();
    }

    /** The intent CollageFragment.openGalleryForPhoto builds for a tapped slot. */
    private static Intent galleryIntent(int index, int num, PhotoModel... slots) {
        // The extra keys must match the ones GalleryActivity reads; slots may hold null entries
        // for empty places, as in (kept, null, null).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class);
        intent.putExtra("EXTRA_CURRENT_INDEX_SELECTED", index);
        intent.putExtra("EXTRA_NUM_OF_PHOTOS", num);
        intent.putParcelableArrayListExtra("EXTRA_PHOTO_MODEL_LIST", new ArrayList<>(Arrays.asList(slots)));
        return intent;
    }

    private static GalleryActivity start(Intent intent) throws Exception {
        // setup() runs create, start and resume, but photos load in the background. waitFor polls
        // about 300 times at 10 ms and fails if the grid is still empty. layOut then measures at
        // 480x800 so rows are bound.
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_gallery);
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        TestSupport.layOut(activity);
        return activity;
    }

    private static void tapPhoto(GalleryActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.rv_gallery);
        // findViewHolderForAdapterPosition returns null for a position without a bound holder, so
        // an unlaid-out position throws a NullPointerException here.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * The slot number is the child index inside the ll_gallery_slots container.
     */
    private static void tapSlot(GalleryActivity activity, int slot) {
        ((ViewGroup) activity.findViewById(R.id.ll_gallery_slots)).getChildAt(slot).performClick();
    }

    private static ArrayList<PhotoModel> result(GalleryActivity activity) {
        // A cancelled or still-open gallery fails here instead of returning a null list.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getParcelableArrayListExtra("EXTRA_CHANGED_PHOTOS");
    }

    @Test
    public void picksFillTheTappedSlotThenTheEmptyOnesAndComeBackInTheSameLength() throws Exception {
        PhotoModel kept = new PhotoModel(blue.getAbsolutePath());
        // Index 1 is the tapped slot, with three slots, where slot 0 already holds blue. Red
        // (position 1) fills slot 1 and green (2) fills the next empty slot, 2. Tapping slot 1
        // then makes blue (3) replace red there, giving [blue, blue, green].
        Intent intent = galleryIntent(1, 3, kept, null, null);
        GalleryActivity activity = start(intent);

        tapPhoto(activity, 1);
        tapPhoto(activity, 2);
        tapSlot(activity, 1);
        tapPhoto(activity, 3);
        activity.findViewById(R.id.btn_gallery_done).performClick();

        ArrayList<PhotoModel> picked = result(activity);
        assertEquals(3, picked.size());
        assertEquals(blue.getAbsolutePath(), picked.get(0).path);
        assertEquals(blue.getAbsolutePath(), picked.get(1).path);
        assertEquals(green.getAbsolutePath(), picked.get(2).path);
        // The caller's own list is untouched: CollageFragment compares it with the result.
        assertNull(intent.<PhotoModel>getParcelableArrayListExtra("EXTRA_PHOTO_MODEL_LIST").get(1));
    }

    @Test
    public void pickingBeyondTheLimitOrDoneWithNoneIsRefused() throws Exception {
        // Mode 2 allows a single pick, so the limit message is formatted with 1.
        GalleryActivity activity = start(fromFunctionActivity(2));

        // Done with nothing picked only shows a toast and keeps the activity open.
        activity.findViewById(R.id.btn_gallery_done).performClick();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.gallery_pick_none), ShadowToast.getTextOfLatestToast());

        // The second tap is refused with the limit toast, and the first pick, red, stays as the
        // only result.
        tapPhoto(activity, 1);
        tapPhoto(activity, 2);
        assertEquals(activity.getString(R.string.gallery_limit, 1), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_gallery_done).performClick();
        ArrayList<PhotoModel> picked = result(activity);
        assertEquals(1, picked.size());
        assertEquals(red.getAbsolutePath(), picked.get(0).path);
    }

    @Test
    public void backCancels() throws Exception {
        // Back after a pick still finishes with RESULT_CANCELED, so the pick is not returned.
        GalleryActivity activity = start(fromFunctionActivity(4));
        tapPhoto(activity, 1);
        activity.findViewById(R.id.btn_gallery_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
