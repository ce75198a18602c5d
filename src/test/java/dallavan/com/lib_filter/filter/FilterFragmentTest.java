package dallavan.com.lib_filter.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.appstore.photocadre.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterFragmentTest {

    @Test
    public void savePassesTheFilteredPhotoToTheListener() throws Exception {
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(120, 120, 120));
        final ArrayList<Bitmap> results = new ArrayList<>();
        FilterFragment fragment = FilterFragment.newInstance(photo, new FilterFragment.OnFilterListener() {
            @Override
            public void onPhotoBitmapChanged(Bitmap bitmap) {
                results.add(bitmap);
            }
        }, null);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment)
                .addToBackStack("FilterFragment").commit();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = fragment.getView().findViewById(R.id.filter_recycler);
        // The "Warm" entry.
        list.getChildAt(3).performClick();
        fragment.getView().findViewById(R.id.btn_filter_save).performClick();
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, results.size());
        int c = results.get(0).getPixel(60, 40);
        assertTrue(Color.red(c) > 120 && Color.blue(c) < 120);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
