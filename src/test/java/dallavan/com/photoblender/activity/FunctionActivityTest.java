/*
 * Starts FunctionActivity in collage mode to test that back on its home fragment asks before
 * closing. Separately, it sets the activity up without extras and checks the static sticker map it
 * installs: key count, group sizes and sample paths.
 */
package dallavan.com.photoblender.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import com.appstore.photocadre.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import core.photo.editor.StickerRepository;
import dallavan.com.photoblender.TestSupport;
import dallavan.com.photoblender.editor.HomeFragment;

/**
 * FunctionActivity's back routing on the collage home, and the asset map it installs.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionActivityTest {

    private static Fragment shown(FunctionActivity activity) {
        // Whatever fragment is currently in the content_main container, or null.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    @Test
    public void backOnCollageHomeAsksAndYesCloses() {
        // Mode 5 opens the collage, whose first screen is HomeFragment.
        FunctionActivity activity = TestSupport.startMode(5);
        assertTrue(shown(activity) instanceof HomeFragment);
        activity.onBackPressed();
        TestSupport.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void assetMapKeysAndFileNames() {
        // Setup alone installs the map, so no launch mode is needed.
        Robolectric.buildActivity(FunctionActivity.class).setup();
        // A static map, so it keeps its contents for later tests in the same process.
        Map<String, ? extends List<String>> map = StickerRepository.stickerGroups;
        assertEquals(49, map.size());
        // Indices are zero-based while names count from 1 here, so index 5 of layout_9 is
        // nine_square_6.
        assertEquals(Arrays.asList("layout/one_square_1.png", "layout/one_square_2.png", "layout/one_square_3.png"), map.get("layout_1"));
        assertEquals("layout/nine_square_6.png", map.get("layout_9").get(5));
        assertEquals("frame/border3/l-b.png", map.get("border_3").get(3));
        assertEquals("background/9/f54.png", map.get("bg_9").get(3));
        // Sizes of sticker1 to sticker13 in order; sticker1 holds 88 entries and sticker13 holds
        // 50.
        int[] stickers = {88, 35, 8, 23, 53, 53, 33, 42, 40, 33, 26, 25, 50};
        for (int i = 0; i < stickers.length; i++) {
            assertEquals(stickers[i], map.get("sticker" + (i + 1)).size());
        }
        // The sample names pin each group's own numbering: sticker1 index 6 is 007, sticker3 index
        // 0 is 00, sticker12 index 8 is 09.
        assertEquals("sticker/1/007.webp", map.get("sticker1").get(6));
        assertEquals("sticker/3/00.png", map.get("sticker3").get(0));
        assertEquals("sticker/12/09.png", map.get("sticker12").get(8));
        // Sizes of pattern1 to pattern8, and index 11 is pattern8's last of 12 entries.
        int[] patterns = {5, 7, 7, 7, 9, 11, 7, 12};
        for (int i = 0; i < patterns.length; i++) {
            assertEquals(patterns[i], map.get("pattern" + (i + 1)).size());
        }
        assertEquals("square_bg/pattern/8/pattern_12.png", map.get("pattern8").get(11));
        assertEquals(48, map.get("square_frame").size());
        // Index 47 is the last of the 48 frames.
        assertEquals("square_frame/frame/border_47.png", map.get("square_frame").get(47));
    }
}
