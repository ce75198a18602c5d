/*
 * Tests FunctionActivity's square screen (mode 2) under Robolectric with native graphics, so
 * drawing and pixel reads run real bitmap code. Before each test, setUp builds the two-colour
 * photo, writes it to the cache and starts mode 2. It then hands that photo to the gallery request
 * the activity made, and returns only once the square image view holds a bitmap. Tests click
 * bottom-bar buttons and read pixels from the shown square or the saved file. They check colours
 * against thresholds rather than exact values, since blurring, scaling and saving blend them. The
 * helpers all act on the shared activity field, and each click is followed by an idle so posted
 * work has run before the next check.
 */
package dallavan.com.photoblender.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import dallavan.com.lib_gallery.GalleryActivity;
import dallavan.com.lib_gallery.model.PhotoModel;
import dallavan.com.photoblender.MainActivity;
import dallavan.com.photoblender.TestSupport;
import dallavan.com.photoblender.activity.FunctionActivity;
import dallavan.com.photoblender.square.SquareBlurFragment;

/**
 * The square screen as FunctionActivity opens it (mode 2) on a 200x100 photo, red left half and
 * blue right half.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquareFragmentTest {
    private ActivityController<FunctionActivity> controller;
    private FunctionActivity activity;

    @Before
    public void start() throws Exception {
        // eraseColor fills all 200x100 pixels red, then the loop repaints columns 100 to 199 blue,
        // so column 100 is the first blue one.
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (int y = 0; y < 100; y++) {
            for (int x = 100; x < 200; x++) {
                photo.setPixel(x, y, Color.BLUE);
            }
        }
        String path = TestSupport.writeBitmap(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"), photo);
        // saveFolderPath is a static field, so it is set before the controller starts the activity
        // in every test; saved files then land in a folder under the test's cache.
        MainActivity.saveFolderPath = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved").getPath();
        controller = TestSupport.startModeController(2);
        activity = controller.get();
        ArrayList<PhotoModel> picked = new ArrayList<>();
        picked.add(new PhotoModel(path));
        // The square only appears after this, which is why setUp waits below; the next started
        // activity is the gallery request FunctionActivity made on start.
        TestSupport.answerGallery(activity, shadowOf(activity).getNextStartedActivity(), picked);
        idle();
        TestSupport.waitFor(() -> square() != null);
    }

    private void idle() {
        TestSupport.idle();
    }

    /**
     * Idling after the click runs the work it posted, so the following assertion sees the result.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Gives null when the container holds no fragment; tests use that to check a panel has closed.
     */
    private Fragment top(int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    /**
     * The square as shown, once the blurred background is in.
     */
    private Bitmap square() {
        // The cast assumes img_square holds a BitmapDrawable; a null drawable gives null, which is
        // what setUp waits past.
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_square)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    @Test
    public void savesTheSquareWithThePhotoCentredOverItsBlur() throws Exception {
        click(R.id.btn_square_save);
        Bitmap saved = TestSupport.savedImage(activity);
        // A 200x200 square around a 200x100 photo centred in it leaves 50 rows of background above
        // and below, so the photo fills rows 50 to 149 and the checks inside it sit just within
        // that band.
        assertEquals(200, saved.getWidth());
        assertEquals(200, saved.getHeight());
        // the photo whole, rows 50-149
        assertTrue(Color.red(saved.getPixel(10, 52)) > 230 && Color.blue(saved.getPixel(10, 52)) < 25);
        assertTrue(Color.blue(saved.getPixel(190, 147)) > 230 && Color.red(saved.getPixel(190, 147)) < 25);
        // above and below it the blurred photo: red and blue run together in the middle
        int mixed = saved.getPixel(100, 10);
        // Column 100 is where red meets blue, and row 10 is in the background band; only a blur
        // that mixes the two halves gives both channels above 60 there.
        assertTrue(Color.red(mixed) > 60 && Color.blue(mixed) > 60);
    }

    @Test
    public void blurRadiusAndFrameChangeTheSquare() throws Exception {
        // (90, 10) is ten columns left of the red/blue boundary in the top band, so some blue
        // there shows the default blur has spread across it.
        int blurred = square().getPixel(90, 10);
        assertTrue(Color.blue(blurred) > 30);

        click(R.id.btn_square_blur);
        SquareBlurFragment blur = (SquareBlurFragment) top(R.id.square_bottombar);
        SeekBar bar = activity.findViewById(R.id.square_blur_seekbar);
        // setProgress alone does not call onStopTrackingTouch, so the test calls it directly to
        // apply radius 0; with no blur, blue at (90, 10) drops below 10.
        bar.setProgress(0);
        blur.onStopTrackingTouch(bar);
        TestSupport.waitFor(() -> Color.blue(square().getPixel(90, 10)) < 10);
        click(R.id.btn_save_blur);
        assertNull(top(R.id.square_bottombar));

        // (1, 100) lies at the left edge halfway down, where a border is drawn; its colour is kept
        // to compare after Close.
        int edge = square().getPixel(1, 100);
        click(R.id.btn_square_frame);
        RecyclerView frames = activity.findViewById(R.id.recycler_square_frame);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // relies on the idle in click having laid the list out.
        frames.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        Bitmap frame = BitmapFactory.decodeStream(activity.getAssets().open("square_frame/frame/border_3.png"));
        // The square pixel at (1, 100) must equal the pixel at (0, 32) of the border_3 asset, and
        // must differ from before, so the chosen border is drawn over the square.
        assertEquals(frame.getPixel(0, 32), square().getPixel(1, 100));
        assertFalse(edge == square().getPixel(1, 100));
        // Close goes back to the frame the panel opened with
        click(R.id.btn_close);
        assertNull(top(R.id.square_bottombar));
        assertEquals(edge, square().getPixel(1, 100));
    }

    @Test
    public void recreatedActivityStartsTheModeOverWithoutTheOldScreens() {
        // A panel is open in the bottom bar when the activity is recreated, so the test covers
        // that case.
        click(R.id.btn_square_frame);
        // recreate destroys and rebuilds the activity; the new one must restore neither the
        // content fragment nor the panel, and must ask the gallery for a photo again.
        FunctionActivity again = controller.recreate().get();
        idle();
        assertNull(again.getSupportFragmentManager().findFragmentById(R.id.content_main));
        assertNull(again.getSupportFragmentManager().findFragmentById(R.id.square_bottombar));
        assertEquals(GalleryActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cropReplacesThePhotoAndBackClosesPanelsWithoutAsking() throws Exception {
        click(R.id.btn_square_blur);
        // Back with the blur panel open only closes the panel; no exit dialog is checked for here.
        activity.onBackPressed();
        idle();
        assertNull(top(R.id.square_bottombar));
        // the crop (1:1) becomes the photo, which then fills the square
        click(R.id.btn_square_crop);
        click(R.id.btn_save);
        assertNull(top(R.id.content_square));
        // A 1:1 crop of the 200x100 photo is 100x100, so the square shown becomes 100 wide,
        // following the new photo's side.
        TestSupport.waitFor(() -> square().getWidth() == 100);
        click(R.id.btn_square_crop);
        // Back from the crop screen closes it and shows no ExitConfirmDialog.
        activity.onBackPressed();
        idle();
        assertNull(top(R.id.content_square));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ExitConfirmDialog"));

        // With no panel open, back brings up the exit confirmation.
        activity.onBackPressed();
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ExitConfirmDialog"));
    }
}
