/*
 * Checks BlurTask under Robolectric with native graphics: run gives a 40x20 black/white bitmap to
 * a task with the chosen radius and four passes. It then takes the result from setBgGalleryBitmap,
 * asserting that callback runs on the main looper, and waits until it arrives.
 */
package dallavan.com.photoblender.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import dallavan.com.photoblender.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurTaskTest {

    /** Left half black, right half white. */
    private static Bitmap edge() {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 20; y++) {
            for (int x = 0; x < 40; x++) {
                bitmap.setPixel(x, y, x < 20 ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    private static Bitmap run(Bitmap source, int radius) throws Exception {
        // A one-element array lets the anonymous listener store the result, since a captured local
        // must be effectively final.
        final Bitmap[] result = new Bitmap[1];
        new BlurTask(RuntimeEnvironment.getApplication()).setRadius(radius).setPasses(4)
                .setListener(new ImageTask.OptionValueListener() {
                    @Override
                    public void setBgGalleryBitmap(Bitmap bitmap) {
                        // The result must be delivered on the main thread.
                        assertEquals(Looper.getMainLooper(), Looper.myLooper());
                        result[0] = bitmap;
                    }

                    @Override
                    public void onImageLoaded(int requestId, Bitmap bitmap, boolean isDefault) {
                    }
                }).execute(source);
        TestSupport.waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void radiusZeroReturnsAnUnchangedCopy() throws Exception {
        Bitmap source = edge();
        Bitmap copy = run(source, 0);

        // assertNotSame plus sameAs: the result is a different object whose size, config and
        // pixels equal the source's.
        assertNotSame(source, copy);
        assertTrue(copy.sameAs(source));
    }
}
