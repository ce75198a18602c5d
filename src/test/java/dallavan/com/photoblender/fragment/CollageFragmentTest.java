/*
 * Drives CollageFragment in a FunctionActivity started in mode 5, under Robolectric with native
 * graphics. The tests open collages from the home list or directly, tap slots through CollageView
 * touch events, answer the gallery request the collage starts, switch templates, drag between
 * slots and save. Slot contents are checked two ways: by the centre colour of each photo view's
 * bitmap, and through the fragment's private photoModels list read by reflection. The view and the
 * model must therefore stay in step. Each test photo is one solid colour from COLORS, so a drawn
 * colour maps back to a photo index.
 */
package dallavan.com.photoblender.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;
import com.lib.collageview.CollageView;
import com.lib.collageview.photo.list.PhotoViewList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dallavan.com.lib_gallery.GalleryActivity;
import dallavan.com.lib_gallery.model.PhotoModel;
import dallavan.com.photoblender.TestSupport;
import dallavan.com.photoblender.activity.FunctionActivity;
import dallavan.com.photoblender.editor.FrameListFragment;
import dallavan.com.photoblender.editor.HomeFragment;
import dallavan.com.photoblender.editor.MenuParentFragment;
import dallavan.com.photoblender.model.TemplateModel;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageFragmentTest {
    /**
     * Four clearly different colours, so indexOfColor can tell the photos apart; the array also
     * sizes photos.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    private final String[] photos = new String[COLORS.length];
    private FunctionActivity activity;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestSupport.loadTemplates();
        for (int i = 0; i < COLORS.length; i++) {
            // Photo i is written to the cache directory as "photo" + i + ".png"; its absolute path
            // at index i is what both slot checks compare against.
            photos[i] = TestSupport.writePhoto(context.getCacheDir(), "photo" + i + ".png", COLORS[i], 0).getAbsolutePath();
        }
        activity = TestSupport.startMode(5);
        idle();
    }

    /**
     * Runs queued main-thread work, lays the activity out, then runs what the layout queued; taps
     * and pixel reads use fractions of view sizes, so the views must have real sizes.
     */
    private void idle() {
        TestSupport.idle();
        TestSupport.layOut(activity);
        TestSupport.idle();
    }

    private Fragment content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    private CollageView collage() {
        return content().getView().findViewById(R.id.collageview);
    }

    private void click(RecyclerView list, int position) {
        // The holder must already be bound, otherwise findViewHolderForAdapterPosition returns
        // null and this line throws.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.frame_item).performClick();
        idle();
    }

    private void touch(int action, float fx, float fy) {
        CollageView view = collage();
        // Coordinates are fractions of the CollageView: on a 1000 by 800 view, (0.2, 0.5) becomes
        // x 200, y 400. Times and meta state are 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, fx * view.getWidth(), fy * view.getHeight(), 0));
    }

    private void tap(float fx, float fy) {
        touch(MotionEvent.ACTION_DOWN, fx, fy);
        touch(MotionEvent.ACTION_UP, fx, fy);
        idle();
    }

    /**
     * Answers the gallery the collage opened: the slot list it sent, with photos put in the given
     * slots. Returns the slot it was opened for.
     */
    private int pick(int... slotPhotoPairs) {
        // Takes the most recent startActivityForResult the shadow recorded; it fails if the
        // collage did not start GalleryActivity.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), request.intent.getComponent().getClassName());
        // A copy of the slot list the collage sent, so entries can be replaced. Arguments come as
        // (slot, photo) pairs and a negative photo empties the slot: pick(0, 0, 1, 1) puts photo 0
        // in slot 0 and photo 1 in slot 1, leaving the rest as sent.
        ArrayList<PhotoModel> slots = new ArrayList<>(request.intent.<PhotoModel>getParcelableArrayListExtra("EXTRA_PHOTO_MODEL_LIST"));
        for (int i = 0; i < slotPhotoPairs.length; i += 2) {
            slots.set(slotPhotoPairs[i], slotPhotoPairs[i + 1] < 0 ? null : new PhotoModel(photos[slotPhotoPairs[i + 1]]));
        }
        TestSupport.answerGallery(activity, request.intent, slots);
        idle();
        // Gives -1 if the collage did not set EXTRA_CURRENT_INDEX_SELECTED.
        return request.intent.getIntExtra("EXTRA_CURRENT_INDEX_SELECTED", -1);
    }

    /**
     * Per slot, the photo index the collage view shows (-1 empty), and the same read from the
     * fragment's photo list.
     */
    private void assertSlots(int... expected) throws Exception {
        PhotoViewList views = collage().getPhotoViewList();
        // photoModels is private, so it is read through reflection; a rename of that field breaks
        // this helper.
        Field field = CollageFragment.class.getDeclaredField("photoModels");
        field.setAccessible(true);
        List<PhotoModel> models = (List<PhotoModel>) field.get(content());
        int[] shown = new int[views.size()];
        int[] listed = new int[models.size()];
        for (int i = 0; i < shown.length; i++) {
            Bitmap bitmap = views.get(i).getBitmap();
            // An empty view counts as -1, otherwise the colour of the bitmap's centre pixel is
            // mapped back to a photo index.
            shown[i] = views.get(i).isEmpty() ? -1 : indexOfColor(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        }
        for (int i = 0; i < listed.length; i++) {
            // A null entry counts as -1; a path that is none of the test photos also gives -1
            // through indexOf.
            listed[i] = models.get(i) == null ? -1 : Arrays.asList(photos).indexOf(models.get(i).path);
        }
        assertArrayEquals(expected, shown);
        assertArrayEquals(expected, listed);
    }

    private static int indexOfColor(int color) {
        for (int i = 0; i < COLORS.length; i++) {
            // A pixel matches when its summed red, green and blue differences stay under 60, which
            // tolerates scaling and blending: (250, 5, 0) against red gives 5 + 5 + 0 = 10.
            // Returning -2 keeps an unmatched colour apart from an empty slot's -1.
            if (Math.abs(Color.red(color) - Color.red(COLORS[i])) + Math.abs(Color.green(color) - Color.green(COLORS[i])) + Math.abs(Color.blue(color) - Color.blue(COLORS[i])) < 60) {
                return i;
            }
        }
        return -2;
    }

    @Test
    public void collageFromHomeFilledSwitchedAndSaved() throws Exception {
        HomeFragment home = (HomeFragment) content();
        FrameListFragment shapes = (FrameListFragment) home.getChildFragmentManager().getFragments().get(0);
        // Item 1 of the home page's first list must open a three-slot collage, as asserted next.
        click((RecyclerView) shapes.getView().findViewById(R.id.recycle_view), 1);
        assertTrue(content() instanceof CollageFragment);
        assertEquals(3, collage().getPhotoViewList().size());

        // Left slot: the gallery fills it and the next one; the last slot is filled on its own.
        tap(0.2f, 0.5f);
        // The tap lands in slot 0, so the gallery must report index 0.
        assertEquals(0, pick(0, 0, 1, 1));
        // (0.75, 0.8) lies in the third slot, so the gallery must report index 2.
        tap(0.75f, 0.8f);
        assertEquals(2, pick(2, 2));
        assertSlots(0, 1, 2);

        // The template switcher: first group (2 slots), then back to the second (3 slots).
        activity.findViewById(R.id.btn_template).performClick();
        idle();
        // The switcher shows groups in main_list and the templates of the chosen group in
        // sub_list.
        RecyclerView main = activity.findViewById(R.id.main_list);
        RecyclerView sub = activity.findViewById(R.id.sub_list);
        click(main, 0);
        click(sub, 0);
        assertEquals("shape_2a", ((CollageFragment) content()).getTemplateModel().getName());
        // Moving to two slots keeps the first two photos.
        assertSlots(0, 1);
        click(main, 1);
        click(sub, 0);
        // Back in three slots, photo 2 returns to the slot it left.
        assertSlots(0, 1, 2);

        activity.findViewById(R.id.btn_save).performClick();
        idle();
        Bitmap image = TestSupport.savedImage(activity);
        // The saved image must be square, and its pixels are read at the same fractions that were
        // tapped: slot 0 on the left, slot 2 near the bottom right.
        assertEquals(image.getWidth(), image.getHeight());
        assertEquals(0, indexOfColor(image.getPixel(image.getWidth() / 5, image.getHeight() / 2)));
        assertEquals(2, indexOfColor(image.getPixel(image.getWidth() * 3 / 4, image.getHeight() * 4 / 5)));
    }

    @Test
    public void leavingTheCollageTakesItsMenuAlong() {
        HomeFragment home = (HomeFragment) content();
        FrameListFragment shapes = (FrameListFragment) home.getChildFragmentManager().getFragments().get(0);
        click((RecyclerView) shapes.getView().findViewById(R.id.recycle_view), 1);
        // A tap near the top edge of the collage; afterwards the bottom_menu container must hold
        // MenuParentFragment.
        tap(0.5f, 0.05f);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.bottom_menu) instanceof MenuParentFragment);

        // Back asks for confirmation; after the positive button the home page returns and
        // bottom_menu must be empty, so the menu does not stay behind.
        activity.onBackPressed();
        TestSupport.clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(content() instanceof HomeFragment);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.bottom_menu));
    }

    @Test
    public void photoListFollowsTemplateChangesAndSwaps() throws Exception {
        TemplateModel four = TestSupport.template("square_4a");
        // Opens the four-slot template directly in content_main, with no back-stack entry.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_main, CollageFragment.newInstance(17, four, four.getSvgItem())).commit();
        idle();
        CollageFragment fragment = (CollageFragment) content();
        tap(0.25f, 0.25f);
        // Slot 1 is left empty, so the first assertion expects -1 there.
        pick(0, 0, 2, 2, 3, 3);
        assertSlots(0, -1, 2, 3);

        // Fewer slots: the empty slot goes first, then the last photo is put aside...
        fragment.applyTemplate(TestSupport.template("square_2a"));
        assertSlots(0, 2);
        // ...and comes back when there are slots again, before new empty ones.
        fragment.applyTemplate(TestSupport.template("square_3a"));
        assertSlots(0, 2, 3);
        // Returning to four slots: photos 0, 2 and 3 take the first three slots and the new fourth
        // slot is empty.
        fragment.applyTemplate(four);
        assertSlots(0, 2, 3, -1);
        tap(0.75f, 0.75f);
        // The bottom right tap selects slot 3, which is filled with photo 1.
        assertEquals(3, pick(3, 1));

        // A drag from one slot to another swaps the photos.
        touch(MotionEvent.ACTION_DOWN, 0.25f, 0.25f);
        touch(MotionEvent.ACTION_MOVE, 0.5f, 0.5f);
        touch(MotionEvent.ACTION_UP, 0.75f, 0.75f);
        assertSlots(1, 2, 3, 0);

        // With more empty slots than slots to lose, only the last empty ones go.
        tap(0.75f, 0.25f);
        // Opens the gallery for the selected slot; pick must report index 1 and empties slots 1
        // and 2.
        fragment.openGalleryForCurrent();
        assertEquals(1, pick(1, -1, 2, -1));
        assertSlots(1, -1, -1, 0);
        fragment.applyTemplate(TestSupport.template("square_3a"));
        // Three slots from four: of the two empty slots only the last goes, so the photo in slot 3
        // moves up.
        assertSlots(1, -1, 0);
    }
}
