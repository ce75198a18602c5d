package dallavan.com.photoblender.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import core.photo.editor.StickerRepository;
import dallavan.com.photoblender.MainActivity;
import dallavan.com.photoblender.editor.HomeFragment;
import dallavan.com.photoblender.fragment.PreviewFragment;
import dallavan.com.photoblender.fragment.StudioFragment;
import dallavan.com.photoblender.util.AppSettings;

/**
 * FunctionActivity's back routing for the screens it hosts, and the asset map it installs.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionActivityTest {

    private static FunctionActivity start(int mode) {
        Intent intent = new Intent().putExtra(FunctionActivity.PARAM_INTENT_TYPE, mode);
        FunctionActivity activity = Robolectric.buildActivity(FunctionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment shown(FunctionActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    private static FunctionActivity studioWithOnePhoto() throws Exception {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        MainActivity.saveFolderPath = Environment.getExternalStorageDirectory() + "/Pictures/" + AppSettings.FOLDER_NAME;
        new File(MainActivity.saveFolderPath).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(MainActivity.saveFolderPath, "one.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FunctionActivity activity = start(7);
        RecyclerView list = activity.findViewById(R.id.rc_studio);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return activity;
    }

    @Test
    public void backLeavesStudioAndClosesPreview() throws Exception {
        FunctionActivity activity = studioWithOnePhoto();
        RecyclerView list = activity.findViewById(R.id.rc_studio);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof PreviewFragment);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof StudioFragment);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithASelectionKeepsTheStudio() throws Exception {
        FunctionActivity activity = studioWithOnePhoto();
        RecyclerView list = activity.findViewById(R.id.rc_studio);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_photo_item).performClick();
        Fragment studio = shown(activity);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertTrue(shown(activity) instanceof StudioFragment);
        assertTrue(shown(activity) != studio);
    }

    @Test
    public void backOnCollageHomeAsksAndYesCloses() {
        FunctionActivity activity = start(5);
        assertTrue(shown(activity) instanceof HomeFragment);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ExitConfirmDialog");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void assetMapKeysAndFileNames() {
        start(7);
        Map<String, ArrayList<String>> map = StickerRepository.stickerGroups;
        assertEquals(49, map.size());
        assertEquals(Arrays.asList("layout/one_square_1.png", "layout/one_square_2.png", "layout/one_square_3.png"), map.get("layout_1"));
        assertEquals("layout/nine_square_6.png", map.get("layout_9").get(5));
        assertEquals(Arrays.asList("frame/border3/b.png", "frame/border3/icon.png", "frame/border3/l.png", "frame/border3/l-b.png",
                "frame/border3/l-t.png", "frame/border3/r.png", "frame/border3/r-b.png", "frame/border3/r-t.png", "frame/border3/t.png"), map.get("border_3"));
        assertEquals(Arrays.asList("background/9/b11.png", "background/9/b54.png", "background/9/f11.png", "background/9/f54.png", "background/9/icon.png"), map.get("bg_9"));
        int[] stickers = {88, 35, 8, 23, 53, 53, 33, 42, 40, 33, 26, 25, 50};
        for (int i = 0; i < stickers.length; i++) {
            assertEquals(stickers[i], map.get("sticker" + (i + 1)).size());
        }
        assertEquals("sticker/1/007.webp", map.get("sticker1").get(6));
        assertEquals("sticker/1/088.webp", map.get("sticker1").get(87));
        assertEquals("sticker/2/35.webp", map.get("sticker2").get(34));
        assertEquals("sticker/3/00.png", map.get("sticker3").get(0));
        assertEquals("sticker/12/09.png", map.get("sticker12").get(8));
        int[] patterns = {5, 7, 7, 7, 9, 11, 7, 12};
        for (int i = 0; i < patterns.length; i++) {
            assertEquals(patterns[i], map.get("pattern" + (i + 1)).size());
        }
        assertEquals("square_bg/pattern/1/pattern_5.jpg", map.get("pattern1").get(4));
        assertEquals("square_bg/pattern/8/pattern_12.png", map.get("pattern8").get(11));
        List<String> frames = map.get("square_frame");
        assertEquals(48, frames.size());
        assertEquals("square_frame/frame/border_0.png", frames.get(0));
        assertEquals("square_frame/frame/border_47.png", frames.get(47));
    }
}
