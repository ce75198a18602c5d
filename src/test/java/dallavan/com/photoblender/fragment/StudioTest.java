/*
 * Tests the studio screen (mode 7), opened from the home screen's studio button, over three photos
 * that setUp writes after clearing storage. Covers its list order, selection count in the title,
 * share intents, delete with confirmation, the preview pager and back navigation. The photos are
 * written in an order, and with names, that differ from the expected list order, so the checks
 * show the list follows writePhoto's third argument. row lays the activity out before reading a
 * list row, shown reads what content_main holds, and assertProviderUri checks that a shared URI
 * goes through the app's provider for the right file.
 */
package dallavan.com.photoblender.fragment;

import static dallavan.com.photoblender.TestSupport.chosen;
import static dallavan.com.photoblender.TestSupport.clickDialogButton;
import static dallavan.com.photoblender.TestSupport.idleFor;
import static dallavan.com.photoblender.TestSupport.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.appstore.photocadre.R;
import com.photo.collage.fragment.GridFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import dallavan.com.lib_gallery.model.PhotoModel;
import dallavan.com.photoblender.TestSupport;
import dallavan.com.photoblender.activity.FunctionActivity;
import dallavan.com.photoblender.utils.PhotoStore;

/**
 * Studio (mode 7) and its preview, from the home screen's studio button, over three saved photos.
 */
@RunWith(RobolectricTestRunner.class)
public class StudioTest {
    private File oldest;
    private File middle;
    private File newest;
    private FunctionActivity activity;
    private TextView title;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStorage();
        // Write order is middle, oldest, newest and names are b, c, a; neither matches the
        // expected order newest, middle, oldest, which follows the third argument from 3000000
        // down.
        middle = writePhoto("b.jpg", Color.GREEN, 2000000L);
        oldest = writePhoto("c.jpg", Color.RED, 1000000L);
        newest = writePhoto("a.jpg", Color.BLUE, 3000000L);
        activity = TestSupport.startFromHome(R.id.btn_studio);
        title = activity.findViewById(R.id.tv_studio);
    }

    private View row(int position) {
        // Rows have view holders only once laid out; without layOut,
        // findViewHolderForAdapterPosition would give null and itemView would throw.
        TestSupport.layOut(activity);
        return ((RecyclerView) activity.findViewById(R.id.rc_studio)).findViewHolderForAdapterPosition(position).itemView;
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    private static void assertProviderUri(File file, Uri uri) {
        // Only scheme and authority are compared exactly; the path is checked just to end with the
        // file name, leaving the provider's path layout free.
        assertEquals("content://com.appstore.photocadre.provider", uri.getScheme() + "://" + uri.getAuthority());
        assertTrue(uri.getPath().endsWith(file.getName()));
    }

    @Test
    public void listsNewestFirstSelectsSharesAndDeletes() {
        // PhotoStore.photos is static and already holds the three photos once the studio is open,
        // newest at index 0.
        assertEquals(3, PhotoStore.photos.size());
        assertEquals(newest.getPath(), PhotoStore.photos.get(0).getPath());
        assertEquals(middle.getPath(), PhotoStore.photos.get(1).getPath());
        assertEquals("My studio", title.getText().toString());
        // With nothing selected the share button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_studio_share).getVisibility());

        row(0).findViewById(R.id.cb_photo_item).performClick();
        // The title shows the selection count as "N items", and "My studio" when nothing is
        // selected.
        assertEquals("1 items", title.getText().toString());
        activity.findViewById(R.id.btn_studio_share).performClick();
        // A single selected photo is shared with ACTION_SEND and one EXTRA_STREAM URI; chosen
        // takes the started intent and returns the one checked here.
        Intent share = chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertProviderUri(newest, (Uri) share.getParcelableExtra(Intent.EXTRA_STREAM));

        // A long click on row 2, the oldest photo, adds it to the selection just as its checkbox
        // would.
        row(2).performLongClick();
        assertEquals("2 items", title.getText().toString());
        activity.findViewById(R.id.btn_studio_share).performClick();
        share = chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The oldest photo is the second URI; both list order and selection order put it after the
        // newest, so this does not tell them apart.
        assertProviderUri(oldest, uris.get(1));

        activity.findViewById(R.id.btn_studio_delete).performClick();
        // Confirming deletes only the two selected files, leaves one row and clears the selection,
        // so the title goes back to "My studio".
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(newest.exists() || oldest.exists());
        assertTrue(middle.exists());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rc_studio)).getAdapter().getItemCount());
        assertEquals("My studio", title.getText().toString());
        assertEquals("Photo deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectAllSelectsEveryPhotoThenNone() {
        // Select all is pressed with one row already selected; the first press selects all three
        // and the second clears every selection, hiding delete again.
        row(1).findViewById(R.id.cb_photo_item).performClick();
        activity.findViewById(R.id.btn_studio_select_all).performClick();
        assertEquals("3 items", title.getText().toString());
        // Rows 0 and 2 are checked because they are the ones not clicked by hand.
        assertTrue(PhotoStore.photos.get(0).isSelected() && PhotoStore.photos.get(2).isSelected());
        activity.findViewById(R.id.btn_studio_select_all).performClick();
        assertEquals("My studio", title.getText().toString());
        assertFalse(PhotoStore.photos.get(1).isSelected());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_studio_delete).getVisibility());
    }

    @Test
    public void previewSharesOpensAndDeletesThePhotoShown() throws Exception {
        // Row 1 is the middle photo, so share, view and delete below all act on it.
        row(1).performClick();
        TestSupport.idle();
        assertTrue(shown() instanceof PreviewFragment);
        // The studio of the home screen's button opens its preview without ads.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.preview_containerAds)).getChildCount());
        // The pages show their photos before the user acts.
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The pager holds three pages, one per photo, and each is waited on until its image is
        // set.
        assertEquals(3, pager.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView page = (ImageView) pager.getChildAt(i);
            TestSupport.waitFor(() -> page.getDrawable() != null);
        }

        activity.findViewById(R.id.btn_preview_share).performClick();
        assertProviderUri(middle, (Uri) chosen(shadowOf(activity).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM));
        // The gallery button starts ACTION_VIEW with the shown photo's provider URI as its data.
        activity.findViewById(R.id.btn_preview_gallery).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertProviderUri(middle, view.getData());
        // No such app is installed under Robolectric, so the button only shows the install toast.
        activity.findViewById(R.id.btn_share_fb).performClick();
        assertEquals("Please install this app first", ShadowToast.getTextOfLatestToast());

        // The delete dialog is looked up only after idling and layout, so it exists before its
        // positive button is clicked.
        activity.findViewById(R.id.btn_preview_delete).performClick();
        TestSupport.idle();
        TestSupport.layOut(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A frame passes before the checks: the studio's new list and the pager lay out again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After deleting from the preview the studio comes back with the two remaining photos.
        assertFalse(middle.exists());
        assertTrue(shown() instanceof StudioFragment);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rc_studio)).getAdapter().getItemCount());

        row(0).performClick();
        TestSupport.idle();
        // The home button from the preview finishes the activity.
        activity.findViewById(R.id.btn_preview_home).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptiedStudioCreatesFromTwoNewPhotos() throws Exception {
        // Create-new stays hidden while the studio has photos.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_create_new).getVisibility());
        // Selecting one row reveals select all, which then selects all three, so delete empties
        // the studio and shows create-new.
        row(0).findViewById(R.id.cb_photo_item).performClick();
        activity.findViewById(R.id.btn_studio_select_all).performClick();
        activity.findViewById(R.id.btn_studio_delete).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        activity.findViewById(R.id.btn_create_new).performClick();

        // The intent create-new started builds a second FunctionActivity, whose own gallery
        // request gets two photos; two photos lead to a GridFragment.
        FunctionActivity create = Robolectric.buildActivity(FunctionActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ArrayList<PhotoModel> picked = new ArrayList<>();
        picked.add(new PhotoModel(writePhoto("d.jpg", Color.RED, 0).getPath()));
        picked.add(new PhotoModel(writePhoto("e.jpg", Color.BLUE, 0).getPath()));
        TestSupport.answerGallery(create, shadowOf(create).getNextStartedActivity(), picked);
        TestSupport.idle();
        assertTrue(create.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof GridFragment);
    }

    @Test
    public void backClosesPreviewThenLeavesStudio() {
        // The first back closes the preview and returns to the studio without finishing; only the
        // second back finishes.
        row(0).performClick();
        TestSupport.idle();
        assertTrue(shown() instanceof PreviewFragment);
        activity.onBackPressed();
        TestSupport.idle();
        assertTrue(shown() instanceof StudioFragment);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithASelectionOpensAFreshStudio() {
        row(0).findViewById(R.id.cb_photo_item).performClick();
        Fragment studio = shown();
        activity.onBackPressed();
        TestSupport.idle();
        assertFalse(activity.isFinishing());
        assertTrue(shown() instanceof StudioFragment);
        // With a selection, back keeps the activity open but replaces the studio with a different
        // fragment instance.
        assertNotSame(studio, shown());
    }
}
