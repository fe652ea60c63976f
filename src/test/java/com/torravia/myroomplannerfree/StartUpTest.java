/*
 * Checks what happens when the activity starts on an 800 by 480 dp screen. It covers moving files
 * left in internal storage to the external folder, falling back to internal storage when media is
 * not writable, and loading saved settings with a first-run dialog shown once. It also covers
 * adding the ad banner after consent and sizing it by screen width, and the loading screen's
 * progress before the main menu. Each test builds the activity through the driver or Robolectric,
 * then inspects files, preferences, shown dialogs and the view tree.
 */
package com.torravia.myroomplannerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.planner.AppDriver;
import app.planner2.DalroLiaStrings;
import app.projects.Geometry;
import app.projects.Settings;
import app.res.Strings;
import app.res.ViewIds;
import app.toolbar.Room;
import dalrolia.ui.PlannerScene;
import dalrolia.ui.TitleScene;

/** Start-up, storage, settings, ads and the loading screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-mdpi")
public class StartUpTest {

    /**
     * Creates the parent folders, writes the text with the platform default charset and returns
     * the file so callers can check it later.
     */
    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
        return file;
    }

    /**
     * Reads the whole file into a string with the platform default charset.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void oldInternalFilesMoveToTheExternalFolderTheAppReads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File internal = app.getFilesDir();
        // The folder under the app's external files directory that the app should switch to.
        File folder = new File(app.getExternalFilesDir(null), "TorraVia/MyDalroLia");
        File object = write(new File(internal, "objects/chair.xml"), "chair");
        File plan = write(new File(internal, "plans/flat.XML"), "flat");
        File shot = write(new File(internal, "screenshots/Screen_1.png"), "png");
        // home.xml exists in both places: the external copy must be kept and the internal one left
        // where it is.
        File kept = write(new File(internal, "plans/home.xml"), "old home");
        write(new File(folder, "plans/home.xml"), "new home");
        // notes.txt is not moved, while chair.xml, flat.XML with its upper-case extension, and
        // Screen_1.png are.
        write(new File(internal, "objects/notes.txt"), "notes");
        // A source that cannot be read (a folder) fails alone.
        new File(internal, "objects/broken.xml").mkdirs();

        // Building the driver runs start-up, which performs the move.
        new AppDriver(false);

        assertEquals(folder.getAbsolutePath(), DalroLiaStrings.text);
        assertEquals("chair", read(new File(DalroLiaStrings.text, "objects/chair.xml")));
        assertEquals("flat", read(new File(DalroLiaStrings.text, "plans/flat.XML")));
        assertEquals("png", read(new File(DalroLiaStrings.text, "screenshots/Screen_1.png")));
        // Moved files are gone from internal storage, while the skipped home.xml stays.
        assertFalse(object.exists() || plan.exists() || shot.exists());
        assertEquals("new home", read(new File(folder, "plans/home.xml")));
        assertEquals("old home", read(kept));
        assertFalse(new File(folder, "objects/notes.txt").exists());
    }

    @Test
    public void withoutWritableMediaTheInternalFolderIsUsed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A read-only card and no media at all must each leave DalroLiaStrings.text on the
        // internal files folder, with files left in place.
        for (String state : new String[] {Environment.MEDIA_MOUNTED_READ_ONLY, Environment.MEDIA_REMOVED}) {
            ShadowEnvironment.setExternalStorageState(state);
            File object = write(new File(app.getFilesDir(), "objects/chair.xml"), "chair");
            new AppDriver(false);
            assertEquals(app.getFilesDir().getAbsolutePath(), DalroLiaStrings.text);
            assertTrue(object.exists());
        }
    }

    @Test
    public void settingsLoadAndTheFirstTimeDialogShowsOnce() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0);
        // commit writes synchronously, so the keys gridunits and minorgridrealspacing are stored
        // before the activity starts and reads them.
        prefs.edit().putInt("gridunits", 1).putFloat("minorgridrealspacing", 2.5f).commit();
        MyDalroLiaFree activity = new AppDriver().activity;
        assertEquals(1, Settings.getGridUnits());
        assertEquals(2.5f, Settings.getMinorGridSpacing(), 0f);
        // Exactly one dialog has been shown: the first-run message.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(Strings.firstTimeMessage),
                ((TextView) dialog.findViewById(ViewIds.messageText)).getText().toString());
        // The first-run flag is already cleared while the dialog is still showing, before OK is
        // pressed.
        assertFalse(prefs.getBoolean("firsttime", true));
        dialog.findViewById(ViewIds.okButton).performClick();
        assertFalse(dialog.isShowing());

        new AppDriver();
        // A second start adds no dialog, so the shown count stays at 1.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theBannerComesAfterConsentAtTheBottomAndTheUiKeepsClearOfIt() {
        // AsyncTasks handed to the executor are dropped, so no background task runs during this
        // test.
        ShadowPausedAsyncTask.overrideExecutor(r -> { });
        q2.f_2.a(RuntimeEnvironment.getApplication()).reset();   // a first start: no consent yet
        ActivityController<MyDalroLiaFree> controller = Robolectric.buildActivity(MyDalroLiaFree.class).create();
        MyDalroLiaFree activity = controller.get();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Before the main looper runs, only the app's own view is in the root and consent has not
        // been given.
        assertEquals(1, root.getChildCount());
        assertFalse(q2.f_2.a(activity).b());

        // idle(0) runs posted work. After it, consent holds and a second child, the banner frame,
        // has been added.
        AppDriver.idle(0);
        assertTrue(q2.f_2.a(activity).b());
        assertEquals(2, root.getChildCount());
        ViewGroup frame = (ViewGroup) root.getChildAt(1);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        // A nonzero ALIGN_PARENT_BOTTOM rule pins the frame to the bottom of the root.
        assertNotEquals(0, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        View banner = frame.getChildAt(0);
        assertTrue(banner instanceof v0.i_2);
        // 320 x 50 dp at density 1, and a margin of tinySize above and below.
        assertEquals(320f, activity.getAdWidth(), 0f);
        assertEquals(50f + 2 * Geometry.tinySize, activity.getAdHeight(), 0f);

        // Hiding uses INVISIBLE rather than GONE, so the banner keeps its place in the layout.
        activity.setAdVisible(false);
        AppDriver.idle(0);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        activity.setAdVisible(true);
        AppDriver.idle(0);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // The next start keeps the consent and shows one banner.
        activity = Robolectric.buildActivity(MyDalroLiaFree.class).create().get();
        assertTrue(q2.f_2.a(activity).b());
        AppDriver.idle(0);
        assertEquals(2, ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildCount());
    }

    @Test
    @Config(qualifiers = "w1000dp-h600dp-mdpi")
    public void wideScreensGetTheLargeBanner() {
        MyDalroLiaFree activity = new AppDriver(false).activity;
        // At 1000 dp wide the banner is 100 dp tall instead of 50, plus the same two margins.
        assertEquals(100f + 2 * Geometry.tinySize, activity.getAdHeight(), 0f);
    }

    @Test
    public void theLoadingScreenShowsProgressThenTheMainMenu() {
        AppDriver app = new AppDriver(false);
        MyDalroLiaFree activity = app.activity;
        assertTrue(activity.n().u() instanceof TitleScene);
        Room bar = app.progressBar();
        assertEquals(0, AppDriver.percent(bar));
        // A volume key before the main menu exists changes only the volume.
        activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));

        app.runLoadingTask();
        // The loading task sets progress to 40, 90 and 100 percent, in that order.
        assertEquals("40 90 100", AppDriver.progressSteps(bar));
        AppDriver.idle(100);
        assertTrue(activity.n().u() instanceof PlannerScene);
        // Once the title scene is gone, progress goes nowhere.
        activity.setSceneState(50);
        assertEquals("40 90 100", AppDriver.progressSteps(bar));
    }
}
