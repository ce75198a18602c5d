package dallavan.com.photoblender.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import dallavan.com.lib_gallery.model.PhotoModel;
import dallavan.com.photoblender.TestSupport;
import dallavan.com.photoblender.activity.FunctionActivity;

/**
 * Each photo tool opened from PhotoFragment, as FunctionActivity opens it, on a 200x100 photo of
 * four coloured quarters; then the rules the tools rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFragmentTest {
    private static final int[] QUARTERS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    private String photoPath;
    private FunctionActivity activity;
    private PhotoFragment photoFragment;

    @Before
    public void makePhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 200; x++) {
                photo.setPixel(x, y, QUARTERS[(y < 50 ? 0 : 2) + (x < 100 ? 0 : 1)]);
            }
        }
        photoPath = TestSupport.writeBitmap(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"), photo);
    }

    /**
     * FunctionActivity in the given mode, given the photo as the gallery's pick.
     */
    private void start(int photoType) {
        activity = TestSupport.startMode(photoType);
        // MainActivity sets the image loader up before any screen opens.
        activity.initImageLoader();
        ArrayList<PhotoModel> picked = new ArrayList<>();
        picked.add(new PhotoModel(photoPath));
        TestSupport.answerGallery(activity, shadowOf(activity).getNextStartedActivity(), picked);
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PhotoFragment) {
                photoFragment = (PhotoFragment) fragment;
            }
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void clickItem(int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private Fragment top(int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    private Bitmap photo() {
        return ((BitmapDrawable) ((ImageView) photoFragment.getView().findViewById(R.id.photo_image)).getDrawable()).getBitmap();
    }

    /**
     * The colour at a share of the width and height, e.g. (0.25, 0.25) for the top left quarter.
     */
    private static int at(Bitmap bitmap, double fx, double fy) {
        return bitmap.getPixel((int) (bitmap.getWidth() * fx), (int) (bitmap.getHeight() * fy));
    }

    private static boolean isGrey(int c) {
        return Math.abs(Color.red(c) - Color.green(c)) < 8 && Math.abs(Color.green(c) - Color.blue(c)) < 8;
    }

    /**
     * The file the save screen was opened with.
     */
    private Bitmap saveAndReadFile() throws Exception {
        click(R.id.btn_photo_save);
        return TestSupport.savedImage(activity);
    }

    @Test
    public void editRotatesMirrorsAndCropsThePhoto() {
        start(6);
        assertTrue(top(R.id.content_main) instanceof EditFragment);
        // Shown on a laid out screen, whose display scale stays out of the saved photo.
        TestSupport.layOut(activity);
        click(R.id.btn_rotate_right);
        click(R.id.btn_flip_left);
        click(R.id.btn_edit_save);
        Bitmap photo = photo();
        assertEquals(100, photo.getWidth());
        assertEquals(200, photo.getHeight());
        // Turned right, red (top left) goes to the top right; the mirror brings it back left.
        assertEquals(Color.RED, at(photo, 0.25, 0.25));
        assertEquals(Color.GREEN, at(photo, 0.25, 0.75));

        click(R.id.btn_tool_edit);
        click(R.id.btn_crop);
        assertTrue(top(R.id.content_main) instanceof CropFragment);
        // 0 fit, 1 free, 2 circle, 3 is 1:1.
        clickItem(R.id.recycler_ratio, 3);
        click(R.id.btn_crop_done);
        click(R.id.btn_edit_save);
        assertTrue(top(R.id.content_main) instanceof PhotoFragment);
        assertEquals(1f, (float) photo().getWidth() / photo().getHeight(), 0.02f);
    }

    @Test
    public void flareIsDrawnOverThePhoto() {
        start(6);
        click(R.id.btn_edit_exit);
        int before = at(photo(), 0.25, 0.25);
        click(R.id.btn_tool_flare);
        assertTrue(top(R.id.content_main) instanceof FlareFragment);
        clickItem(R.id.flares_rview, 1);
        click(R.id.btn_flares_save);
        // The glow sits on the light source, a quarter in from the top left.
        int after = at(photo(), 0.25, 0.25);
        assertTrue(Color.green(after) > Color.green(before) + 50);
        assertTrue(top(R.id.content_main) instanceof PhotoFragment);
    }

    @Test
    public void overlayTextureIsBlendedIntoThePhoto() throws Exception {
        start(6);
        click(R.id.btn_edit_exit);
        click(R.id.btn_tool_overlay);
        assertTrue(photoFragment.menuOpened);
        click(R.id.btn_overlay_texture);
        assertTrue(top(R.id.content_main) instanceof OverlayEditFragment);
        clickItem(R.id.overlay_recycler, 1);
        click(R.id.btn_overlay_save);
        TestSupport.waitFor(() -> top(R.id.content_main) instanceof PhotoFragment);
        // The first texture, a light oval in the middle, lightens the red quarter there.
        assertTrue(Color.green(at(photo(), 0.4, 0.4)) > 50);
    }

    @Test
    public void splashKeepsColourInsideTheShapeOnly() {
        start(8);
        assertTrue(top(R.id.content_main) instanceof SplashFragment);
        click(R.id.btn_splash_save);
        Bitmap photo = photo();
        assertEquals(200, photo.getWidth());
        // Shape 1 is a circle 0.6 x 100 px wide in the middle: (110, 25) lies in it, (110, 15)
        // and the corners do not.
        assertEquals(Color.GREEN, photo.getPixel(110, 25) | 0xFF000000);
        assertTrue(isGrey(photo.getPixel(110, 15)));
        assertTrue(isGrey(photo.getPixel(5, 5)));

        click(R.id.btn_tool_splash);
        // After the 8 shapes come the styles; the second keeps the colour outside instead.
        clickItem(R.id.splash_rview, 9);
        click(R.id.btn_splash_save);
        assertTrue(isGrey(photo().getPixel(110, 25)));
    }

    @Test
    public void stickerIsDrawnIntoTheSavedPhoto() throws Exception {
        start(6);
        click(R.id.btn_edit_exit);
        click(R.id.btn_tool_sticker);
        assertTrue(top(R.id.container_menu_bottom) instanceof StickerFragment);
        clickItem(R.id.rv_sticker_child, 0);
        assertTrue(top(R.id.container_menu_bottom) instanceof dallavan.com.photoblender.sticker.StickerEditorFragment);
        clickItem(R.id.editer_rview, 4);
        click(R.id.btn_done);
        assertEquals(null, top(R.id.container_menu_bottom));

        Bitmap saved = saveAndReadFile();
        assertEquals(200, saved.getWidth());
        // The sticker lies in the middle, over the red, green, blue and yellow corners there.
        int c = saved.getPixel(100, 50);
        assertFalse(c == Color.RED || c == Color.GREEN || c == Color.BLUE || c == Color.YELLOW);
    }

    @Test
    public void textIsDrawnIntoTheSavedPhoto() throws Exception {
        start(6);
        click(R.id.btn_edit_exit);
        click(R.id.btn_tool_text);
        assertTrue(top(R.id.content_main) instanceof TextStickerFragment);
        ((EditText) activity.findViewById(R.id.txt_input)).setText("WWWW");
        click(R.id.btn_save_input);
        assertTrue(top(R.id.container_menu_bottom) instanceof dallavan.com.photoblender.fragment.textedit.TextEditFragment);
        click(R.id.btn_text_size);
        ((SeekBar) activity.findViewById(R.id.sb_size_text)).setProgress(50);
        click(R.id.btn_text_done);

        Bitmap saved = saveAndReadFile();
        // White 64 dp text across the middle (a JPEG, so nearly white).
        int white = 0;
        for (int x = 30; x < 170; x++) {
            int c = saved.getPixel(x, 50);
            white += Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c))) > 220 ? 1 : 0;
        }
        assertTrue(white > 10);
    }

    @Test
    public void blurPanelBlursAndBackUndoesIt() throws Exception {
        start(3);
        assertTrue(photoFragment.menuOpened);
        // The red and green quarters meet at x = 100; the blur mixes them there.
        TestSupport.waitFor(() -> photo().getPixel(100, 25) != Color.GREEN);
        int mixed = photo().getPixel(100, 25);
        assertTrue(Color.red(mixed) > 50 && Color.green(mixed) > 50);

        activity.onBackPressed();
        idle();
        assertFalse(photoFragment.menuOpened);
        assertEquals(null, photoFragment.getChildFragmentManager().findFragmentById(R.id.photo_menu_panel));
        assertEquals(Color.GREEN, photo().getPixel(100, 25));
    }

    @Test
    public void circleCropLeavesTheCornersClear() {
        start(6);
        click(R.id.btn_crop);
        // 0 fit, 1 free, 2 circle.
        clickItem(R.id.recycler_ratio, 2);
        click(R.id.btn_crop_done);
        click(R.id.btn_edit_save);
        assertEquals(0, Color.alpha(photo().getPixel(0, 0)));
        assertEquals(255, Color.alpha(at(photo(), 0.5, 0.5)));
    }
}
