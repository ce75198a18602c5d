/*
 * Opens OverlayEditFragment in a bare FragmentActivity with "overlay" set to "ADJUST", switches to
 * the adjust tab, sets levels with its DiscreteSeekBar and presses save. The edited bitmap arrives
 * through BitmapCallback, which asserts that it runs on the main thread and stores the bitmap in
 * results. Tests then compare the output with the input photo, which must stay unchanged, and
 * check that the fragment has removed itself from the back stack.
 */
package dallavan.com.photoblender.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.appstore.photocadre.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import dallavan.com.photoblender.TestSupport;
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayEditFragmentTest {

    /**
     * Each callback adds one bitmap, so the size shows how often the callback fired.
     */
    private final ArrayList<Bitmap> results = new ArrayList<>();
    private FragmentActivity activity;

    /** The adjust tab of the overlay editor as PhotoFragment opens it, on this photo. */
    private View open(Bitmap photo) {
        Bundle data = new Bundle();
        data.putString("overlay", "ADJUST");
        OverlayEditFragment fragment = OverlayEditFragment.newInstance(data, new OverlayEditFragment.BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                // The result must be delivered on the main thread even if the editing runs
                // elsewhere.
                assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
                results.add(bitmap);
            }
        }, photo);
        // A new activity for each open; the fragment goes into android.R.id.content with a
        // back-stack entry, which save must remove.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment)
                .addToBackStack("OverlayEditFragment").commit();
        shadowOf(Looper.getMainLooper()).idle();
        View root = fragment.getView();
        root.findViewById(R.id.btn_adjust).performClick();
        return root;
    }

    @Test
    public void adjustTabSaveReturnsTheEditedBitmap() throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(90, 120, 160));
        View root = open(photo);
        DiscreteSeekBar bar = root.findViewById(R.id.adjust_seekbar);
        // 80 applies to the adjustment selected when the tab opens; img_adjust_5 then selects
        // another adjustment, which is set to 10.
        bar.setProgress(80);
        root.findViewById(R.id.img_adjust_5).performClick();
        bar.setProgress(10);
        root.findViewById(R.id.btn_overlay_save).performClick();
        TestSupport.waitFor(() -> !results.isEmpty());

        assertEquals(1, results.size());
        Bitmap out = results.get(0);
        assertNotSame(photo, out);
        // The input photo keeps its colour, so the editor worked on a different bitmap.
        assertEquals(Color.rgb(90, 120, 160), photo.getPixel(200, 100));
        assertEquals(photo.getWidth(), out.getWidth());
        int c = out.getPixel(200, 100);
        // Brighter (level 80) and cooler (warmth level 10): red rises less than blue.
        assertTrue(Color.green(c) > 120);
        assertTrue(Color.blue(c) - 160 > Color.red(c) - 90);
        // Saving pops the editor, leaving the back stack empty.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void vignetteOpenedAtItsStoredLevelOfNoneLeavesTheCorners() throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(90, 120, 160));
        View root = open(photo);
        // Fade leaves the bar at 0, so opening the vignette (level 0) moves nothing.
        root.findViewById(R.id.img_adjust_6).performClick();
        root.findViewById(R.id.img_adjust_7).performClick();
        root.findViewById(R.id.btn_overlay_save).performClick();
        TestSupport.waitFor(() -> !results.isEmpty());
        // A corner pixel must equal the centre pixel, so the vignette did not darken the edges.
        assertEquals(results.get(0).getPixel(150, 100), results.get(0).getPixel(2, 2));
    }
}
