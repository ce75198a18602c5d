/*
 * Exercises the collage editor's panels in a FunctionActivity. open() puts a CollageFragment into
 * content_main under the tag and back-stack name "CollageFragment". Helpers click buttons and list
 * items, tap the CollageView at fractions of its size, and read pixels by drawing the view into a
 * bitmap. Most tests act through a panel, then check which fragment fills bottom_menu, fl_editor
 * or content_main, and read the changed value back from the CollageView or SettingsStore.
 * fillSlots gives the two-slot collage a red and a blue photo for the photo tools, and background
 * work is awaited with TestSupport.waitFor.
 */
package dallavan.com.photoblender.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;
import com.google.android.material.tabs.TabLayout;
import com.lib.collageview.CollageView;
import com.lib.collageview.stickers.photo.PhotoStickerView;
import com.lib.collageview.stickers.text.TextStickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import dallavan.com.lib_filter.filter.FilterFragment;
import dallavan.com.lib_gallery.model.PhotoModel;
import dallavan.com.photoblender.TestSupport;
import dallavan.com.photoblender.activity.FunctionActivity;
import dallavan.com.photoblender.editor.BorderEditorFragment;
import dallavan.com.photoblender.editor.MenuParentFragment;
import dallavan.com.photoblender.editor.OpacityStickerFragment;
import dallavan.com.photoblender.editor.RadiusBlurFragment;
import dallavan.com.photoblender.fragment.menu.StickerMenuFragment;
import dallavan.com.photoblender.fragment.menu.ToolMenuFragment;
import dallavan.com.photoblender.fragment.menu.text.TextColorFragment;
import dallavan.com.photoblender.model.TemplateModel;
import dallavan.com.photoblender.util.SettingsStore;

/**
 * Each panel group of the collage editor, opened from its button in a collage of the launch mode
 * 5 screen: a value changed through the panel is read back from the CollageView.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollagePanelsTest {
    private FunctionActivity activity;
    private CollageFragment collage;

    @Before
    public void setUp() throws Exception {
        TestSupport.loadTemplates();
        activity = TestSupport.startMode(5);
        // MainActivity sets up the image loader before it opens this screen.
        activity.initImageLoader();
    }

    /**
     * A photo collage of two slots side by side.
     */
    private void open() {
        // With square_2a, taps at 0.25 and 0.75 of the width land in slot 0 and slot 1.
        open(17, TestSupport.template("square_2a"));
    }

    /**
     * Opens a collage the way a template tap does (tag and back-stack name "CollageFragment").
     */
    private void open(int type, TemplateModel template) {
        fm().beginTransaction().replace(R.id.content_main, CollageFragment.newInstance(type, template,
                template == null ? null : template.getSvgItem()), "CollageFragment").addToBackStack("CollageFragment").commit();
        idle();
        // Looked up only after idle: commit() is asynchronous, so the fragment is not added until
        // the looper runs.
        collage = (CollageFragment) fm().findFragmentByTag("CollageFragment");
    }

    private FragmentManager fm() {
        return activity.getSupportFragmentManager();
    }

    private Fragment bottom() {
        return fm().findFragmentById(R.id.bottom_menu);
    }

    private CollageView view() {
        return collage.getView().findViewById(R.id.collageview);
    }

    private void idle() {
        TestSupport.idle();
        TestSupport.layOut(activity);
        TestSupport.idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void clickItem(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * A swatch of the colour picker shown in the panel.
     */
    private void pickColor(int position) {
        // The picker's list is the first child of container_color_picker, and position counts
        // swatches from its start.
        clickItem((RecyclerView) ((ViewGroup) activity.findViewById(R.id.container_color_picker)).getChildAt(0), position);
    }

    private void tap(float fx, float fy) {
        CollageView view = view();
        // A down and an up at the same point with no move between them, so the view handles it as
        // a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fx * view.getWidth(), fy * view.getHeight(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, fx * view.getWidth(), fy * view.getHeight(), 0));
        idle();
    }

    private int pixel(float fx, float fy) {
        CollageView view = view();
        // The whole view is drawn into a fresh ARGB bitmap on each call, so the frame and margin
        // show as drawn: fx 0.005 on a 1000 px wide view reads column 5, inside the frame border.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel((int) (fx * view.getWidth()), (int) (fy * view.getHeight()));
    }

    /**
     * Taps the left slot and answers the gallery with a red and a blue photo.
     */
    private void fillSlots() throws Exception {
        tap(0.25f, 0.5f);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        ArrayList<PhotoModel> photos = new ArrayList<>();
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            // The file name is built from the colour int, so the two photos get different files.
            photos.add(new PhotoModel(TestSupport.writePhoto(activity.getCacheDir(), "photo" + color + ".png", color, 0).getAbsolutePath()));
        }
        // A fresh two-entry list in slot order: red goes to slot 0 and blue to slot 1.
        TestSupport.answerGallery(activity, request.intent, photos);
        idle();
    }

    @Test
    public void optionsSetFrameBackgroundRatioAndMargin() {
        open();
        click(R.id.btn_edit);
        // The frame tab opens first; its picker starts with "transparent", then white, black, grey.
        pickColor(3);
        // Swatch 3 (grey) must reach both the stored frame colour and the drawn left edge.
        assertEquals(0xFF9E9E9E, view().getFrameBorderColor());
        assertEquals(0xFF9E9E9E, pixel(0.005f, 0.5f));

        TabLayout tabs = activity.findViewById(R.id.tab_layout_editor);
        tabs.getTabAt(1).select();
        idle();
        // Swatch 2 (black) in the background tab.
        pickColor(2);
        assertEquals(Color.BLACK, view().getBackgroundColor());
        // The background shows in the margin between the two slots.
        assertEquals(Color.BLACK, pixel(0.5f, 0.5f));

        tabs.getTabAt(2).select();
        idle();
        // The list starts scrolled to the current ratio, 1:1; two chips further on is 4:3.
        clickItem((RecyclerView) activity.findViewById(R.id.rv_ratios), 7);
        // The CollageView itself must change shape to 4:3, within 0.02.
        assertEquals(4 / 3f, view().getWidth() / (float) view().getHeight(), 0.02f);

        tabs.getTabAt(3).select();
        idle();
        // The margin bar is inverted: at its right end there is no margin, so no frame either.
        ((SeekBar) activity.findViewById(R.id.discreteMargin)).setProgress(100);
        idle();
        // With no margin, the centre no longer shows the black background and the left edge no
        // longer shows the grey frame.
        assertNotEquals(Color.BLACK, pixel(0.5f, 0.5f));
        assertNotEquals(0xFF9E9E9E, pixel(0.005f, 0.5f));

        // Back closes the options panel and MenuParentFragment returns to bottom_menu.
        activity.onBackPressed();
        idle();
        assertTrue(bottom() instanceof MenuParentFragment);
    }

    @Test
    public void blurPanelBlursTheGalleryBackground() throws Exception {
        open(19, null);
        Bitmap background = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // White, with a black left half: blurring greys the edge between them.
        Canvas canvas = new Canvas(background);
        canvas.drawColor(Color.WHITE);
        canvas.clipRect(0, 0, 20, 40);
        canvas.drawColor(Color.BLACK);
        // Hands the bitmap over as loaded image 0 for the gallery background; the test later
        // checks that it is kept as the origin.
        collage.onImageLoaded(0, background, false);
        click(R.id.btn_bg_editor);

        RadiusBlurFragment panel = (RadiusBlurFragment) fm().findFragmentById(R.id.fl_editor);
        SeekBar bar = panel.getView().findViewById(R.id.discreteRadiusBlur);
        bar.setProgress(6);
        // setProgress does not call onStopTrackingTouch, so the release is simulated here to start
        // the blur.
        panel.onStopTrackingTouch(bar);
        // The blur runs in the background; the wait ends when the view's gallery bitmap is
        // replaced.
        TestSupport.waitFor(() -> view().getBgGalleryBmp() != background);

        // The chosen radius is stored under KEY_RADIUS_BLUR.
        assertEquals(6, SettingsStore.getInstance().getInt("KEY_RADIUS_BLUR", 0));
        Bitmap blurred = view().getBgGalleryBmp();
        assertNotSame(background, blurred);
        // Column 20 is where black meets white, so after the blur its red value must lie strictly
        // between 40 and 215.
        int edge = Color.red(blurred.getPixel(20, 20));
        assertTrue("edge " + edge, edge > 40 && edge < 215);
        // The unblurred original is kept: column 19 is still pure black.
        assertEquals(Color.BLACK, view().getOriginBgGalleryBmp().getPixel(19, 20));
    }

    @Test
    public void photoToolsBorderDeleteAndBack() throws Exception {
        open();
        fillSlots();
        // A tap on a filled slot must open ToolMenuFragment.
        tap(0.25f, 0.5f);
        assertTrue(bottom() instanceof ToolMenuFragment);

        click(R.id.btn_tool_border);
        assertTrue(bottom() instanceof BorderEditorFragment);
        // Swatch 2 (black) sets the border paint of photo view 0, the selected slot.
        pickColor(2);
        assertEquals(Color.BLACK, view().getPhotoViewList().get(0).getBorderPaint().getColor());
        // Back from the border panel returns to the tool menu, not to the main menu.
        activity.onBackPressed();
        idle();
        assertTrue(bottom() instanceof ToolMenuFragment);

        click(R.id.btn_tool_rotate);
        // Delete empties slot 0 and hands the menu back to MenuParentFragment.
        click(R.id.btn_tool_delete);
        assertTrue(view().getPhotoViewList().get(0).isEmpty());
        assertTrue(bottom() instanceof MenuParentFragment);

        tap(0.75f, 0.5f);
        assertTrue(bottom() instanceof ToolMenuFragment);
        // Back from the tool menu also clears the selection, so the current index becomes -1.
        activity.onBackPressed();
        idle();
        assertTrue(bottom() instanceof MenuParentFragment);
        assertEquals(-1, view().getPhotoViewList().getCurrentIndex());
    }

    @Test
    public void stickerPickedThenMadeHalfTransparent() {
        open();
        click(R.id.btn_collage_sticker);
        assertTrue(bottom() instanceof StickerFragment);
        // The first sticker is added, becomes the current sticker, and the menu returns to
        // MenuParentFragment.
        clickItem((RecyclerView) activity.findViewById(R.id.rv_sticker_child), 0);
        assertEquals(1, view().getStickerViewList().size());
        assertTrue(view().getCurrentSticker() instanceof PhotoStickerView);
        assertTrue(bottom() instanceof MenuParentFragment);

        // The corner tap comes first, away from the sticker in the middle; the centre tap then
        // hits the sticker and must open StickerMenuFragment.
        tap(0.005f, 0.005f);
        tap(0.5f, 0.5f);
        assertTrue(bottom() instanceof StickerMenuFragment);
        click(R.id.btn_sticker_opacity);
        assertTrue(bottom() instanceof OpacityStickerFragment);
        ((SeekBar) activity.findViewById(R.id.sb_opacity_sticker)).setProgress(128);
        // Progress 128 becomes the sticker's opacity unchanged.
        assertEquals(128, view().getCurrentSticker().getOpacity());

        // Back from the opacity panel returns to the sticker menu.
        activity.onBackPressed();
        idle();
        assertTrue(bottom() instanceof StickerMenuFragment);
    }

    @Test
    public void textAddedColouredResizedAndEdited() {
        open();
        click(R.id.btn_collage_text);
        ((EditText) activity.findViewById(R.id.txt_input)).setText("Hello");
        click(R.id.btn_save_input);
        TextStickerView text = (TextStickerView) view().getCurrentSticker();
        assertEquals("Hello", text.getText());
        // Fully qualified because this package has its own TextStickerFragment, a different class.
        assertTrue(bottom() instanceof dallavan.com.photoblender.fragment.menu.text.TextStickerFragment);

        click(R.id.btn_text_color);
        assertTrue(fm().findFragmentById(R.id.content_main) instanceof TextColorFragment);
        ((RecyclerView) activity.findViewById(R.id.rv_text_colors)).findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.btn_color).performClick();
        // Swatch 4 must match entry 4 of the color_picker array.
        assertEquals(activity.getResources().getIntArray(R.array.color_picker)[4], text.getTextPaint().getColor());

        click(R.id.btn_text_size);
        ((SeekBar) activity.findViewById(R.id.sb_size_text)).setProgress(30);
        // The size bar's progress is kept on the sticker as its size progress.
        assertEquals(30, text.getSizeProgress());

        // A tap on the selected text sticker opens the text entry with its text.
        tap(0.5f, 0.5f);
        EditText input = activity.findViewById(R.id.txt_input);
        assertEquals("Hello", input.getText().toString());
        input.setText("Bye");
        click(R.id.btn_save_input);
        assertEquals("Bye", text.getText());
        // Saving an edit changes the existing sticker instead of adding a second one.
        assertEquals(1, view().getStickerViewList().size());
    }

    @Test
    public void filterAppliedToTheSelectedPhoto() throws Exception {
        open();
        fillSlots();
        // Selects slot 1, the blue photo; before is its bitmap prior to the filter.
        tap(0.75f, 0.5f);
        Bitmap before = view().getPhotoViewList().get(1).getBitmap();
        click(R.id.btn_tool_filter);
        FilterFragment filter = (FilterFragment) fm().findFragmentById(R.id.content_main);
        RecyclerView list = filter.getView().findViewById(R.id.filter_recycler);
        // Clicks the fourth visible child of the filter list.
        list.getChildAt(3).performClick();
        click(R.id.btn_filter_save);
        // The filter is applied in the background; the wait ends when slot 1's bitmap is replaced.
        TestSupport.waitFor(() -> view().getPhotoViewList().get(1).getBitmap() != before);
        // "Warm" takes blue away from the blue photo.
        Bitmap after = view().getPhotoViewList().get(1).getBitmap();
        assertNotSame(before, after);
        assertTrue(Color.blue(after.getPixel(20, 20)) < 255);
        // Saving closes the filter screen and the collage is back in content_main.
        assertTrue(fm().findFragmentById(R.id.content_main) instanceof CollageFragment);
    }
}
