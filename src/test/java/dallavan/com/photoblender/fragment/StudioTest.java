package dallavan.com.photoblender.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.appstore.photocadre.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import dallavan.com.photoblender.MainActivity;
import dallavan.com.photoblender.activity.FunctionActivity;
import dallavan.com.photoblender.util.AppSettings;
import dallavan.com.photoblender.utils.PhotoStore;

/**
 * Studio (mode 7) and its preview, started from the home screen's studio button.
 */
@RunWith(RobolectricTestRunner.class)
public class StudioTest {
    private File oldest;
    private File middle;
    private File newest;
    private FunctionActivity activity;

    static File writePhoto(String name, int color, long time) throws Exception {
        File folder = new File(MainActivity.saveFolderPath);
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(time);
        return file;
    }

    static FunctionActivity startFromHome(int button) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        FunctionActivity activity = Robolectric.buildActivity(FunctionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Before
    public void setUp() throws Exception {
        // Each test has its own external storage; the static path is the first one's.
        MainActivity.saveFolderPath = Environment.getExternalStorageDirectory() + "/Pictures/" + AppSettings.FOLDER_NAME;
        Field providerRoots = FileProvider.class.getDeclaredField("sCache");
        providerRoots.setAccessible(true);
        ((Map<?, ?>) providerRoots.get(null)).clear();
        File[] old = new File(MainActivity.saveFolderPath).listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        middle = writePhoto("b.jpg", Color.GREEN, 2000000L);
        oldest = writePhoto("c.jpg", Color.RED, 1000000L);
        newest = writePhoto("a.jpg", Color.BLUE, 3000000L);
        activity = startFromHome(R.id.btn_studio);
    }

    private RecyclerView list() {
        RecyclerView list = activity.findViewById(R.id.rc_studio);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private View row(int position, int id) {
        return list().findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void assertProviderUri(File file, Uri uri) {
        assertEquals("content", uri.getScheme());
        assertEquals("com.appstore.photocadre.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(file.getName()));
    }

    private static boolean loaded(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((ImageView) pager.getChildAt(i)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    static void idleFor(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsSelectsSharesAndDeletes() {
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof StudioFragment);
        assertEquals(3, list().getAdapter().getItemCount());
        assertEquals(newest.getAbsolutePath(), PhotoStore.photos.get(0).getPath());
        assertEquals(middle.getAbsolutePath(), PhotoStore.photos.get(1).getPath());
        assertEquals(oldest.getAbsolutePath(), PhotoStore.photos.get(2).getPath());
        TextView title = activity.findViewById(R.id.tv_studio);
        assertEquals("My studio", title.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_studio_share).getVisibility());

        row(0, R.id.cb_photo_item).performClick();
        assertEquals("1 items", title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_studio_share).getVisibility());
        activity.findViewById(R.id.btn_studio_share).performClick();
        Intent share = chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertProviderUri(newest, (Uri) share.getParcelableExtra(Intent.EXTRA_STREAM));

        list().findViewHolderForAdapterPosition(2).itemView.performLongClick();
        assertEquals("2 items", title.getText().toString());
        activity.findViewById(R.id.btn_studio_share).performClick();
        share = chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertProviderUri(oldest, uris.get(1));

        activity.findViewById(R.id.btn_studio_delete).performClick();
        confirm();
        assertFalse(newest.exists());
        assertFalse(oldest.exists());
        assertTrue(middle.exists());
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("My studio", title.getText().toString());
        assertEquals("Photo deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectAllSelectsEveryPhotoThenNone() {
        row(1, R.id.cb_photo_item).performClick();
        TextView title = activity.findViewById(R.id.tv_studio);
        activity.findViewById(R.id.btn_studio_select_all).performClick();
        assertEquals("3 items", title.getText().toString());
        assertTrue(PhotoStore.photos.get(0).isSelected() && PhotoStore.photos.get(2).isSelected());
        activity.findViewById(R.id.btn_studio_select_all).performClick();
        assertEquals("My studio", title.getText().toString());
        assertFalse(PhotoStore.photos.get(1).isSelected());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_studio_delete).getVisibility());
    }

    @Test
    public void previewSharesOpensAndDeletesThePhotoShown() {
        list().findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof PreviewFragment);
        // The pages load their photos before the user acts on them.
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(3, pager.getChildCount());
        for (int i = 0; i < 100 && !loaded(pager); i++) {
            idleFor(20);
        }
        assertTrue(loaded(pager));

        activity.findViewById(R.id.btn_preview_share).performClick();
        assertProviderUri(middle, (Uri) chosen(shadowOf(activity).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM));
        activity.findViewById(R.id.btn_preview_gallery).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertProviderUri(middle, view.getData());
        activity.findViewById(R.id.btn_share_fb).performClick();
        assertEquals("Please install this app first", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_preview_delete).performClick();
        confirm();
        assertFalse(middle.exists());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof StudioFragment);
        assertEquals(2, list().getAdapter().getItemCount());

        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_preview_home).performClick();
        assertTrue(activity.isFinishing());
    }
}
