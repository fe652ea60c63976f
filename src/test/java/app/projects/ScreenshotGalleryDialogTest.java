/*
 * Checks ScreenshotGalleryDialog, which shows the PNG files in the screenshots folder under
 * DalroLiaStrings.text as a Gallery with a checkbox on each item, then deletes or shares the
 * checked files. screenshot() writes a tiny real PNG into that folder, and show() opens the dialog
 * and runs the main looper. checkbox() draws one item through the adapter and reads its checkbox
 * from the ViewHolder tag, so reused rows can be tested. Deletion goes through a confirmation
 * dialog, and sharing starts one chooser that wraps a multi-file send.
 */
package app.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.planner2.DalroLiaStrings;
import app.res.Strings;
import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotGalleryDialogTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DalroLiaStrings.text = activity.getFilesDir().getAbsolutePath();
    }

    private static void screenshot(String name) throws Exception {
        File dir = new File(DalroLiaStrings.text, "screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // An 8 by 6 bitmap compressed as PNG gives a real image file for the gallery to load.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private ScreenshotGalleryDialog show() {
        ScreenshotGalleryDialog dialog = new ScreenshotGalleryDialog(activity, 800f, 480f);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static Gallery gallery(Dialog dialog) {
        return (Gallery) dialog.findViewById(ViewIds.gallery);
    }

    // The checkbox of item i, drawn into the given recycled row (or a new one).
    private static CheckBox checkbox(Dialog dialog, int i, View row) {
        // Passing the same row for different indexes copies the gallery's view reuse, so the
        // checkbox state must come from the item and not from the reused view.
        row = gallery(dialog).getAdapter().getView(i, row, gallery(dialog));
        return ((ScreenshotGalleryDialog.ViewHolder) row.getTag()).checkbox;
    }

    // The screenshots in the order the folder lists them, which the gallery keeps.
    private static File[] listed() {
        // listFiles returns null for a missing folder, so this is only called after screenshots
        // have been written.
        return new File(DalroLiaStrings.text, "screenshots").listFiles();
    }

    private static void check(Dialog dialog, int... items) {
        for (int i : items) {
            // A null row builds a fresh view, so each click is recorded against the item rather
            // than one shared view.
            checkbox(dialog, i, null).performClick();
        }
    }

    @Test
    public void showsThePngFilesOfTheScreenshotsFolderInAnyCase() throws Exception {
        screenshot("Screen_1.png");
        screenshot("Screen_2.PNG");
        screenshot("Screen_3.Png");
        screenshot("Screen_4.jpg");
        screenshot("README");

        // The .png extension matches in any letter case, while the .jpg file and the file with no
        // extension are left out, so 3 of the 5 files are shown.
        assertEquals(3, gallery(show()).getAdapter().getCount());
    }

    @Test
    public void aMissingScreenshotsFolderShowsAnEmptyGallery() {
        assertEquals(0, gallery(show()).getAdapter().getCount());
    }

    @Test
    public void checkboxesKeepTheirStateWhenRowsAreReused() throws Exception {
        screenshot("Screen_1.png");
        screenshot("Screen_2.png");
        ScreenshotGalleryDialog dialog = show();
        View row = gallery(dialog).getAdapter().getView(0, null, gallery(dialog));
        CheckBox box = checkbox(dialog, 0, row);

        box.performClick();
        assertTrue(box.isChecked());
        // The row that just showed checked item 0 must show item 1 unchecked and then item 0
        // checked again.
        assertFalse(checkbox(dialog, 1, row).isChecked());
        assertTrue(checkbox(dialog, 0, row).isChecked());
        box.performClick();
        // A second click clears the box, and a freshly built view must agree.
        assertFalse(checkbox(dialog, 0, null).isChecked());
    }

    @Test
    public void deleteRemovesTheCheckedFilesAfterConfirmation() throws Exception {
        screenshot("Screen_1.png");
        screenshot("Screen_2.png");
        screenshot("Screen_3.png");
        File[] files = listed();
        ScreenshotGalleryDialog dialog = show();
        SpinnerAdapter adapter = gallery(dialog).getAdapter();
        check(dialog, 0, 1);

        dialog.findViewById(ViewIds.deleteButton).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancel closes the confirmation and keeps all three items.
        confirm.findViewById(ViewIds.cancelButton).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(3, adapter.getCount());

        dialog.findViewById(ViewIds.deleteButton).performClick();
        confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(ViewIds.okButton).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(1, adapter.getCount());
        // Items 0 and 1 were checked, so only the third listed file may remain, in the folder's
        // listing order.
        assertEquals(Arrays.asList(files[2]), Arrays.asList(listed()));
        // The surviving file now sits at index 0 and must not take over the checked state of the
        // item that was there.
        assertFalse(checkbox(dialog, 0, null).isChecked());
    }

    @Test
    public void shareSendsOneIntentWithAContentUriForEachCheckedFile() throws Exception {
        // the storage folder is the files folder, or the external files folder when mounted
        String[][] stores = {
            {activity.getFilesDir().getAbsolutePath(), "screenshots_int"},
            {activity.getExternalFilesDir(null).getAbsolutePath() + "/TorraVia/MyDalroLia", "screenshots_ext"},
        };
        for (String[] store : stores) {
            // Each store sets its own storage root, with the path segment its content URIs are
            // expected to use.
            DalroLiaStrings.text = store[0];
            screenshot("Screen_1.png");
            screenshot("Screen_2.png");
            screenshot("Screen_3.png");
            File[] files = listed();
            ScreenshotGalleryDialog dialog = show();
            check(dialog, 0, 2);

            dialog.findViewById(ViewIds.shareButton).performClick();

            Intent chooser = shadowOf(activity).getNextStartedActivity();
            // The share button must start exactly one activity, the chooser.
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(activity.getString(Strings.shareTitle), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
            assertEquals("image/*", share.getType());
            assertEquals(activity.getString(Strings.shareText), share.getStringExtra(Intent.EXTRA_TEXT));
            String root = "content://com.torravia.myroomplannerfree.provider/" + store[1] + "/";
            // Each URI is the provider authority, the store's segment and the file name. Items 0
            // and 2 give the first and third listed files.
            assertEquals(Arrays.asList(Uri.parse(root + files[0].getName()), Uri.parse(root + files[2].getName())),
                    share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
            // Dismissing before the next store means the next show builds a new dialog from the
            // new root.
            dialog.dismiss();
        }
    }
}
