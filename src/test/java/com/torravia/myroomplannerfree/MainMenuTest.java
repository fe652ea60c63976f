/*
 * Starts the app through the test driver on an 800 by 480 dp screen and checks the main menu. It
 * covers the button labels, where each button leads, the gallery dialog's size, exit, and the
 * sound toggle against the music volume and volume keys. It also covers the Back and Menu keys and
 * the drifting background that loads saved work from the app's storage folder. Some tests write a
 * one-element document straight into that folder so the background has something to load, and
 * planType reads a private field by reflection to tell the two editors apart.
 */
package com.torravia.myroomplannerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.KeyEvent;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.torravia.myroomplannerlibrary.MyDalroLiaActivity;

import app.planner.AppDriver;
import app.planner2.DalroLiaStrings;
import app.projects.ScreenshotGalleryDialog;
import app.res.ViewIds;
import app.toolbar.LabelShape;
import app.toolbar.PathShape;
import app.toolbar.PlanContext;
import app.toolbar.ToggleButton;
import app.toolbar.ToggleButton.ToggleState;
import dalrolia.ui.PlannerScene;

/** The main menu: its buttons, sound toggle, keys and drifting background. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-mdpi")
public class MainMenuTest {

    /**
     * A minimal saved document: a single layer holding one element of type 0 from (-4, -2) to (4,
     * 2), thickness 4, full white, unrotated.
     */
    private static final String PLAN = "<MyDalroLiaDocument XMLVersion=\"1\"><DocumentType>0</DocumentType>"
            + "<DocumentName>Box</DocumentName><DocumentVersion>1</DocumentVersion><AuthorName>Ann</AuthorName>"
            + "<Category>Test</Category><DateModified>Mon Mar 02 10:15:00 UTC 2026</DateModified><Layer>"
            + "<Element ElementTypeID=\"0\" X1=\"-4\" Y1=\"-2\" X2=\"4\" Y2=\"2\" Thickness=\"4\" ColourRed=\"1\""
            + " ColourGreen=\"1\" ColourBlue=\"1\" ColourAlpha=\"1\" RotationAngle=\"0\"/></Layer></MyDalroLiaDocument>";

    /**
     * Saves one object where the app keeps it. Loading an object adds to what is shown (a plan
     * replaces it), so what goes away has been removed.
     */
    private static void saveObject() throws Exception {
        // The file goes into the objects folder under DalroLiaStrings.text, the storage root
        // StartUpTest shows the app reads.
        File file = new File(DalroLiaStrings.text, "objects/Box_Ann_1.xml");
        // mkdirs comes first because a fresh test run has no objects folder.
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write(PLAN);
        }
    }

    /**
     * Reads the private planType field declared on PlannerScreen by reflection. If the field is
     * renamed, the test fails with NoSuchFieldException.
     */
    private static int planType(k4.e_2 editor) throws Exception {
        java.lang.reflect.Field f = dalrolia.ui.PlannerScreen.class.getDeclaredField("planType");
        f.setAccessible(true);
        return f.getInt(editor);
    }

    @Test
    public void startReachesTheMainMenuWithItsFourButtons() {
        AppDriver app = new AppDriver();
        String labels = "";
        for (int id = 0; id < 4; id++)
            labels += AppDriver.label(app.menuButton(id)) + "|";
        assertEquals("Draw a plan|Draw an object|Screenshots|Exit|", labels);
    }

    @Test
    public void createOpensThePlanEditorForPlansAndEditTheOneForObjects() throws Exception {
        AppDriver app = new AppDriver();
        app.tapButton(0);
        assertTrue(app.scene() instanceof dalrolia.ui.PlannerScreen);
        assertEquals(1, planType(app.scene()));

        app = new AppDriver();
        app.tapButton(1);
        assertTrue(app.scene() instanceof dalrolia.ui.PlannerScreen);
        assertEquals(0, planType(app.scene()));
    }

    @Test
    public void galleryOpensTheScreenshotGalleryAboveTheBanner() {
        AppDriver app = new AppDriver();
        app.tapButton(2);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ScreenshotGalleryDialog);
        assertTrue(dialog.isShowing());
        assertEquals(Gravity.TOP, dialog.getWindow().getAttributes().gravity);
        // 90 % of the width, 90 % of the height less the banner's.
        assertEquals(720, dialog.findViewById(ViewIds.rootLayout).getLayoutParams().width);
        // At mdpi the 480 dp height is 480 px. 480 times 0.9 is 432, less the banner height,
        // truncated to int.
        assertEquals((int) (480 * 0.9f - app.activity.getAdHeight()), dialog.findViewById(ViewIds.rootLayout).getLayoutParams().height);
    }

    @Test
    public void exitStopsTheDriftingBackgroundAndFinishes() throws Exception {
        AppDriver app = new AppDriver();
        MyDalroLiaFree activity = app.activity;
        // An object is on disk before exit, yet the shapes stay empty afterwards, so exit also
        // stops the background from loading it.
        saveObject();
        PlanContext view = app.plan();
        app.tapButton(3);
        assertTrue(activity.isFinishing());
        // The values read after exit must be identical, with zero tolerance, across idle(3000).
        float x = activity.n().d().x(), y = activity.n().d().y();
        AppDriver.idle(3000);
        assertEquals(x, activity.n().d().x(), 0f);
        assertEquals(y, activity.n().d().y(), 0f);
        assertTrue(view.getShapes().isEmpty());
    }

    @Test
    public void theSoundToggleMutesAndUnmutesTheMusicAndFollowsTheVolumeKeys() {
        AppDriver app = new AppDriver(false);
        MyDalroLiaFree activity = app.activity;
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Volume 5 is set before load, so the toggle starts ON.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        app.load();
        ToggleButton toggle = app.soundToggle();
        assertEquals(ToggleState.ON, toggle.getState());

        app.tap(toggle);
        assertEquals(ToggleState.OFF, toggle.getState());
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        app.tap(toggle);
        assertEquals(ToggleState.ON, toggle.getState());
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // A level raised while muted is kept on unmute.
        app.tap(toggle);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        app.tap(toggle);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The test sets the level itself, and the key-up only makes the toggle follow it: level 0
        // shows OFF and level 3 shows ON.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(ToggleState.OFF, toggle.getState());
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(ToggleState.ON, toggle.getState());
    }

    @Test
    public void theBackgroundLoadsSavedWorkAndDropsWhatDriftedOff() throws Exception {
        AppDriver app = new AppDriver();
        MyDalroLiaFree activity = app.activity;
        PlanContext view = app.plan();
        // With nothing saved, the background stays empty across idle(3000).
        AppDriver.idle(3000);
        assertTrue(view.getShapes().isEmpty());

        saveObject();
        // Each second the timer picks plans or objects at random: only objects are saved.
        for (int s = 0; s < 40 && view.getShapes().isEmpty(); s++)
            AppDriver.idle(1000);
        ArrayList<PathShape> first = view.getShapes();
        assertFalse(first.isEmpty());
        float x = activity.n().d().x(), y = activity.n().d().y();
        // The long idle lets the view drift, and none of the shapes first shown may still be
        // there.
        AppDriver.idle(150000);
        assertNotEquals(x + "," + y, activity.n().d().x() + "," + activity.n().d().y());
        for (PathShape shape : first)
            assertFalse(view.getShapes().contains(shape));
    }

    /** Opens the plan editor with its tool panel in front. */
    private static void openPlanEditor(AppDriver app) {
        app.openEditor(true);
        app.click(app.dialog(), ViewIds.okButton);
        // Button 3 brings the tool panel forward so the next drag draws instead of panning.
        app.tapButton(3);
    }

    /** Saves the plan as Flat, goes back to the main menu and waits for the background to load it. */
    private static void saveAndWait(AppDriver app) {
        // Menu entry 2 opens the save dialog, and the name typed there is the file the background
        // later finds.
        app.menu(2);
        android.app.Dialog save = app.dialog();
        AppDriver.type(save, ViewIds.nameInput, "Flat");
        app.click(save, ViewIds.okButton);
        app.key(KeyEvent.KEYCODE_BACK);
        for (int s = 0; s < 40 && app.plan().getShapes().isEmpty(); s++)
            AppDriver.idle(1000);
    }

    private static float length(PathShape line) {
        // Euclidean distance between position and corner, which does not depend on where the
        // background places the plan.
        return (float) Math.hypot(line.getCorner()[0] - line.getPosition()[0], line.getCorner()[1] - line.getPosition()[1]);
    }

    @Test
    public void theBackgroundShowsASavedPlanAtTheEditorsScale() {
        AppDriver app = new AppDriver();
        openPlanEditor(app);
        float w = MyDalroLiaActivity.screenRect.F(), h = MyDalroLiaActivity.screenRect.getHeight();
        app.drag(0.3f * w, 0.5f * h, 0.6f * w, 0.5f * h);
        float drawn = length(app.plan().getShapes().get(0));
        saveAndWait(app);
        // The line drawn from 0.3w to 0.6w in the editor must come back within half a unit of the
        // same length.
        assertEquals(drawn, length(app.plan().getShapes().get(0)), 0.5f);
    }

    @Test
    public void aSavedLabelInViewKeepsTheBackgroundFromLoadingAgain() throws Exception {
        AppDriver app = new AppDriver();
        openPlanEditor(app);
        for (int i = 0; i < 4; i++)
            app.tapButton(4);   // 1, 2, 3, then 6: the label tool
        app.tap(MyDalroLiaActivity.screenRect.F() / 2, MyDalroLiaActivity.screenRect.getHeight() / 2);
        saveAndWait(app);
        // Copying every plan into objects fills both folders, so either random pick could load.
        // The shown list must still be unchanged after a tick because the label is in view.
        File plans = new File(DalroLiaStrings.text, "plans"), objects = new File(DalroLiaStrings.text, "objects");
        objects.mkdirs();
        for (String name : plans.list())   // with both folders full, every tick with nothing in view loads
            java.nio.file.Files.copy(new File(plans, name).toPath(), new File(objects, name).toPath());
        ArrayList<PathShape> shown = app.plan().getShapes();
        assertTrue(shown.get(0) instanceof LabelShape);
        AppDriver.idle(1000);
        assertEquals(shown, app.plan().getShapes());
    }

    @Test
    public void backAndMenuKeys() {
        AppDriver app = new AppDriver();
        MyDalroLiaFree activity = app.activity;
        app.tapButton(0);
        k4.e_2 editor = activity.n().u();
        // The second Menu press must undo what the first one turned on.
        app.key(KeyEvent.KEYCODE_MENU);
        assertTrue(editor.I1());
        app.key(KeyEvent.KEYCODE_MENU);
        assertFalse(editor.I1());
        // Back from the editor returns to the PlannerScene main menu without finishing the
        // activity.
        app.key(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.n().u() instanceof PlannerScene);
        assertFalse(activity.isFinishing());

        // On the main menu Back finishes, unless a child menu is open.
        k4.e_2 menu = activity.n().u();
        menu.Q1(new k4.e_2(), false, false, true);
        app.key(KeyEvent.KEYCODE_BACK);
        assertFalse(activity.isFinishing());
        menu.F1();
        app.key(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }
}
