/*
 * Robolectric tests that drive the planner editor through AppDriver and check the plan model, the
 * HUD panel shown, preferences and files on disk. setUp opens a fresh editor, accepts the start
 * prompt, keeps the plan and view size, and brings up the tool panel, so every test starts from
 * the same state. Tests act by tapping HUD buttons by index, dragging at fractions of the view
 * size, and answering dialogs. A test that loads, reopens or replaces the plan fetches it again
 * before making checks. Saved files are named name_tag_author, then 1 under plans or 0 under
 * objects, then the version.
 */
package dalrolia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.torravia.myroomplannerlibrary.MyDalroLiaActivity;

import app.planner.AppDriver;
import app.planner.PlannerMenu;
import app.planner2.DalroLiaStrings;
import app.planner2.DalroLiaXmlHandler.PlanDocument;
import app.projects.Settings;
import app.res.Strings;
import app.res.ViewIds;
import app.toolbar.ArcShape;
import app.toolbar.BezierShape;
import app.toolbar.Furniture;
import app.toolbar.LabelShape;
import app.toolbar.EditToolbar;
import app.toolbar.LineElement;
import app.toolbar.ToolPanel;
import app.toolbar.UpRectangleToolbar;
import app.toolbar.PathShape;
import app.toolbar.PlanContext;
import f6.Color;
import g4.Element;

@RunWith(RobolectricTestRunner.class)
public class PlannerScreenTest {
    /**
     * Recreated for each test in setUp, so no HUD or dialog state carries over between tests.
     */
    private AppDriver app;
    /**
     * The editor's plan as fetched in setUp; tests that open another editor or start a new plan
     * reassign it.
     */
    private PlanContext plan;
    /**
     * View width and height, read once; all taps and drags use fractions of them, so the positions
     * scale with the screen.
     */
    private float w, h;

    @Before
    public void setUp() {
        app = new AppDriver();
        // With true, the start prompt appears: OK starts a plan, and Cancel opens the plans list,
        // as the load test relies on.
        app.openEditor(true);
        Dialog prompt = app.dialog();
        assertEquals(app.activity.getString(Strings.startPrompt), AppDriver.text(prompt, ViewIds.messageText));
        app.click(prompt, ViewIds.okButton);
        assertFalse(prompt.isShowing());
        plan = app.plan();
        w = MyDalroLiaActivity.screenRect.F();
        h = MyDalroLiaActivity.screenRect.getHeight();
        app.tapButton(3);   // the item panel's up button shows the tool panel
    }


    /** Draws a line with tool 0 across the middle of the view and returns it. */
    private PathShape drawLine() {
        // The count is taken first so the new shape's index is known and exactly one added shape
        // can be asserted.
        int before = plan.getShapes().size();
        // A horizontal drag at mid height from 0.2w to 0.5w, so a tap at (0.35w, 0.5h) lands on
        // the line's middle.
        app.drag(0.2f * w, 0.5f * h, 0.5f * w, 0.5f * h);
        assertEquals(before + 1, plan.getShapes().size());
        return plan.getShapes().get(before);
    }

    /**
     * Taps the edit panel's arrow icon in column -1, 0 or 1 (left, middle, right) of the row of the
     * rotate buttons (0: up) or of the row below it (left, down, right).
     */
    private void tapArrow(int column, int row) {
        float[] ccw = AppDriver.button(app.hud(), 17).sceneBounds();
        float[] cw = AppDriver.button(app.hud(), 16).sceneBounds();
        // Bounds are read as left, top, right, bottom: left is the counter-clockwise icon's
        // centre, right is the clockwise one's, and middle is the gap between them; for example,
        // ccw 100..140 and cw 180..220 give 120, 200 and 160.
        float x = column < 0 ? (ccw[0] + ccw[2]) / 2 : column > 0 ? (cw[0] + cw[2]) / 2 : (ccw[2] + cw[0]) / 2;
        // Row 0 is the rotate icons' vertical centre and each row steps down 0.95 of their height;
        // with top 50 and bottom 90 that is y 70, then 108.
        app.tap(x, (ccw[1] + ccw[3]) / 2 + row * 0.95f * (ccw[3] - ccw[1]));
    }

    private boolean enabled(int id) {
        return AppDriver.button(app.hud(), id).isEnabled();
    }

    /**
     * The preview icon is the button's last child, which tests read for its class, scale or
     * colour.
     */
    private Element preview(int id) {
        Element b = AppDriver.button(app.hud(), id);
        return b.getComponent(b.getComponentCount() - 1);
    }

    @Test
    public void toolButtonCyclesTheToolsAndShowsEach() {
        // Tool 0 is the starting tool, and its preview is a Furniture icon.
        assertTrue(preview(4) instanceof Furniture);
        // Each tap moves to the next mode in this order, 1, 2, 3, 6, 4, and wraps back to 0; the
        // icons match index by index.
        int[] tools = {1, 2, 3, 6, 4, 0};
        Class<?>[] icons = {ArcShape.class, BezierShape.class, LineElement.class, LabelShape.class, i4.LineShape.class,
            Furniture.class};
        for (int i = 0; i < tools.length; i++) {
            app.tapButton(4);
            assertEquals(tools[i], plan.getShapeMode());
            assertEquals(icons[i], preview(4).getClass());
        }
    }

    @Test
    public void widthButtonCyclesTheWidthAndPreviewsIt() {
        // Starting from width 4, taps give 6, 2 and 4, so a fourth tap gives 6, which a newly
        // drawn line then takes.
        float[] widths = {6f, 2f, 4f};
        for (float width : widths) {
            app.tapButton(5);
            assertEquals(width, plan.getStrokeWidth(), 0f);
            assertEquals(width, ((Furniture) preview(5)).getScale(), 0f);
        }
        app.tapButton(5);
        assertEquals(6f, drawLine().getScale(), 0f);
    }

    @Test
    public void colourButtonOpensTheChooserAndShowsThePick() {
        app.tapButton(6);
        Dialog chooser = app.dialog();
        ArrayList<View> swatch = new ArrayList<>();
        // The swatch is found by its content description, not by its position in the chooser.
        chooser.getWindow().getDecorView().findViewsWithText(swatch, "#FF0000", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        swatch.get(0).performClick();
        // Lets the click's queued work run before the dialog and the colours are checked.
        app.idle();
        assertFalse(chooser.isShowing());
        assertEquals(new Color(1f, 0f, 0f, 1f), preview(6).getColor());
        assertEquals(new Color(1f, 0f, 0f, 1f), drawLine().getColor());
    }

    @Test
    public void previewReturnsToTheViewItLeft() {
        z3.c_2 camera = MyDalroLiaActivity.screenRect;
        // Drags go to panning only while the item panel is in front, so the camera ends up offset
        // on both axes.
        app.tapButton(2);   // with the item panel in front a drag on empty plan pans
        app.drag(0.5f * w, 0.5f * h, 0.3f * w, 0.4f * h);
        float x = camera.x(), y = camera.y();
        assertTrue(x != 0f && y != 0f);
        app.menu(6);
        assertTrue(app.hud() instanceof PlannerMenu);
        // Point (10, 10) inside the menu's last component, converted to scene coordinates for the
        // tap.
        float[] start = app.hud().getComponent(app.hud().getComponentCount() - 1).toScene(10, 10);
        app.tap(start[0], start[1]);   // the chooser's Start tutorial button
        assertTrue(app.scene() instanceof app.planner.PlannerScreen);
        // The first Back leaves the tutorial and restores the camera offset it had before; the
        // second closes the menu and returns to the item panel with the same plan object.
        app.key(KeyEvent.KEYCODE_BACK);
        assertTrue(app.scene() instanceof PlannerScreen);
        assertEquals(x, camera.x(), 0f);
        assertEquals(y, camera.y(), 0f);
        assertTrue(app.hud() instanceof PlannerMenu);
        app.key(KeyEvent.KEYCODE_BACK);
        assertTrue(app.hud() instanceof UpRectangleToolbar);
        assertSame(plan, app.plan());
    }

    /** The render surface: the view the capture takes its size from. */
    private static s5.d_2 surface(View view) {
        // A depth-first search of the view tree that returns the first match, or null when none is
        // found; the capture's size is compared with it.
        if (view instanceof s5.d_2) {
            return (s5.d_2) view;
        }
        // For a view that is not a ViewGroup the condition fails at once, so leaf views end the
        // search on that branch.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            s5.d_2 found = surface(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void screenshotWritesAPngOfTheSurfaceThatTheGalleryThenShows() {
        File folder = new File(DalroLiaStrings.text, "screenshots");
        // list() returns null while the folder does not exist, which counts as zero files.
        String[] before = folder.list();
        app.menu(5);
        String[] after = folder.list();
        assertEquals((before == null ? 0 : before.length) + 1, after.length);
        // The names are sorted so the file checked is the last one in name order.
        java.util.Arrays.sort(after);
        assertTrue(after[after.length - 1].matches("Screen_\\d+\\.png"));
        android.graphics.Bitmap png = android.graphics.BitmapFactory.decodeFile(
                new File(folder, after[after.length - 1]).getPath());
        s5.d_2 surface = surface(app.activity.getWindow().getDecorView());
        assertTrue(surface.getWidth() > 0);
        // The PNG must have the surface's pixel size exactly.
        assertEquals(surface.getWidth(), png.getWidth());
        assertEquals(surface.getHeight(), png.getHeight());
        assertEquals(app.activity.getString(Strings.screenshotSaved),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < app.scene().getComponentCount(); i++) {
            assertFalse(app.scene().getComponent(i) instanceof w4.a_2);   // the capture is gone
        }
        app.key(KeyEvent.KEYCODE_BACK);   // nothing drawn: back to the main menu
        app.tapButton(2);
        // The gallery must list every file in the folder, the new capture included.
        android.widget.Gallery gallery = (android.widget.Gallery) app.dialog().findViewById(ViewIds.gallery);
        assertEquals(after.length, gallery.getAdapter().getCount());
    }

    @Test
    public void screenshotThatCannotBeWrittenShowsTheFailedToast() throws Exception {
        File base = new File(app.activity.getCacheDir(), "base");
        base.mkdirs();
        // A plain file called screenshots blocks creating the folder, so the write fails.
        new File(base, "screenshots").createNewFile();   // a file where the folder should be
        // Points the save location at the blocked folder before the capture is taken.
        DalroLiaStrings.text = base.getPath();
        app.menu(5);
        assertEquals(app.activity.getString(Strings.screenshotFailed),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < app.scene().getComponentCount(); i++) {
            assertFalse(app.scene().getComponent(i) instanceof w4.a_2);
        }
    }

    @Test
    public void gridDialogClampsStepsAndSavesOnlyOnOk() {
        SharedPreferences prefs = app.activity.getSharedPreferences("Settings", 0);
        app.menu(1);
        Dialog grid = app.dialog();
        // The dialog opens with the spacing stored in settings, 10 on a fresh start.
        assertEquals("10", AppDriver.text(grid, ViewIds.gridSizeInput));
        AppDriver.type(grid, ViewIds.gridSizeInput, "150");
        // In the first unit the most is 100, so a typed 150 is clamped when Increase is pressed.
        app.click(grid, ViewIds.increaseButton);
        assertEquals("100", AppDriver.text(grid, ViewIds.gridSizeInput));
        // Switching unit clamps the current value to that unit's range, so 100 becomes 40.
        grid.findViewById(1).performClick();   // the second unit allows 1..40
        assertEquals("40", AppDriver.text(grid, ViewIds.gridSizeInput));
        AppDriver.type(grid, ViewIds.gridSizeInput, "1");
        // At the lower limit, Decrease leaves 1 unchanged.
        app.click(grid, ViewIds.decreaseButton);
        assertEquals("1", AppDriver.text(grid, ViewIds.gridSizeInput));
        AppDriver.type(grid, ViewIds.gridSizeInput, "");
        // An empty field is refused: the dialog stays open, and neither the plan nor the
        // preferences change.
        app.click(grid, ViewIds.okButton);
        assertTrue(grid.isShowing());
        assertEquals(10f, plan.getGridSpacing(), 0f);
        assertEquals(10f, prefs.getFloat("minorgridrealspacing", 10f), 0f);
        AppDriver.type(grid, ViewIds.gridSizeInput, "55");
        // 55 is above the unit's 40 and is stored clamped; the unit index and spacing go to both
        // the plan and the preferences.
        app.click(grid, ViewIds.okButton);
        assertFalse(grid.isShowing());
        assertEquals(1, plan.getGridType());
        assertEquals(40f, plan.getGridSpacing(), 0f);
        assertEquals(40f, prefs.getFloat("minorgridrealspacing", 0f), 0f);
        assertEquals(1, prefs.getInt("gridunits", 0));

        app.menu(1);
        grid = app.dialog();
        assertEquals("40", AppDriver.text(grid, ViewIds.gridSizeInput));
        AppDriver.type(grid, ViewIds.gridSizeInput, "7");
        // Cancel discards the typed 7, so both the preference and the plan keep 40.
        app.click(grid, ViewIds.cancelButton);
        assertFalse(grid.isShowing());
        assertEquals(40f, prefs.getFloat("minorgridrealspacing", 0f), 0f);
        assertEquals(40f, plan.getGridSpacing(), 0f);
    }

    @Test
    public void editPanelButtonsActOnTheSelection() {
        PathShape line = drawLine();
        float[] start = line.getPosition().clone();
        // Tapping on the line selects it and swaps the tool panel for the edit panel.
        app.tap(0.35f * w, 0.5f * h);
        assertSame(line, plan.getSelectedShape());
        assertTrue(app.hud() instanceof EditToolbar);
        // The width preview shows the selected line's own width, 4, not the last tool width.
        assertEquals(4f, ((Furniture) preview(5)).getScale(), 0f);
        assertFalse(AppDriver.button(app.hud(), 8) != null);   // no label text for a line
        // each arrow, found where its icon sits, moves the way it points
        tapArrow(0, 0);
        // Up lowers the y value, so y grows downward; x must not move.
        assertTrue(line.getPosition()[1] < start[1]);
        assertEquals(start[0], line.getPosition()[0], 0.01f);
        // Each arrow is undone by its opposite: down cancels up, and right cancels left, so the
        // line ends where it began.
        tapArrow(0, 1);
        tapArrow(-1, 1);
        assertTrue(line.getPosition()[0] < start[0]);
        assertEquals(start[1], line.getPosition()[1], 0.01f);
        tapArrow(1, 1);
        assertEquals(start[0], line.getPosition()[0], 0.01f);
        assertEquals(start[1], line.getPosition()[1], 0.01f);
        // A clockwise turn puts the far end below the start; counter-clockwise brings it back
        // level.
        app.tapButton(16);   // clockwise: the far end turns down
        assertTrue(line.getCorner()[1] > line.getPosition()[1]);
        app.tapButton(17);
        assertEquals(line.getCorner()[1], line.getPosition()[1], 0.01f);
        // With a selection, the width button changes that shape and its preview together.
        app.tapButton(5);
        assertEquals(6f, line.getScale(), 0f);
        assertEquals(6f, ((Furniture) preview(5)).getScale(), 0f);
        app.tapButton(6);
        ArrayList<View> swatch = new ArrayList<>();
        app.dialog().getWindow().getDecorView().findViewsWithText(swatch, "#0000FF", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        swatch.get(0).performClick();
        app.idle();
        assertEquals(new Color(0f, 0f, 1f, 1f), plan.getSelectedColor());
        assertEquals(new Color(0f, 0f, 1f, 1f), preview(6).getColor());
        // Deleting the only shape clears the selection, so the tool panel returns.
        app.tapButton(10);
        assertEquals(0, plan.getShapes().size());
        assertTrue(app.hud() instanceof ToolPanel);
    }

    @Test
    public void undoAndRedoShowTheSelectionsOwnWidthInTheEditPanel() {
        drawLine();
        app.tap(0.35f * w, 0.5f * h);
        // The width goes from 4 to 6, then undo and redo must move the preview back and forward
        // with it.
        app.tapButton(5);
        app.tapButton(0);
        assertEquals(4f, ((Furniture) preview(5)).getScale(), 0f);
        app.tapButton(1);
        assertEquals(6f, ((Furniture) preview(5)).getScale(), 0f);
    }

    @Test
    public void panelButtonsSwitchPanelsAndTheMenuButtonTogglesTheMenu() {
        PathShape line = drawLine();
        // The item panel stays in front even when a tap selects a shape; only button 3 brings up
        // the edit panel.
        app.tapButton(2);
        assertTrue(app.hud() instanceof UpRectangleToolbar);
        app.tap(0.35f * w, 0.5f * h);
        assertSame(line, plan.getSelectedShape());
        assertTrue(app.hud() instanceof UpRectangleToolbar);
        app.tapButton(3);
        assertTrue(app.hud() instanceof EditToolbar);
        // Button 20 toggles the scene's H1 between set and null.
        app.tapButton(20);
        assertTrue(app.scene().H1() instanceof m4.a_2);
        app.tapButton(20);
        assertEquals(null, app.scene().H1());

        // A panel placed lower down keeps its down button at its own bottom.
        Element panel = new ToolPanel(0f, 100f, 0.18f * w, h, app.activity, (PlannerScreen) app.scene());
        Element down = AppDriver.button(panel, 2);
        // The checked sum must land at 100 + h, the panel's bottom edge, to within 0.01.
        assertEquals(100f + h, down.I0() + 0.9f * down.S(), 0.01f);
    }

    @Test
    public void tapOnEmptyPlanDeselects() {
        PathShape line = drawLine();
        app.tap(0.35f * w, 0.5f * h);
        assertSame(line, plan.getSelectedShape());
        // At 0.8h the tap hits no shape, so the selection clears and the tool panel shows.
        app.tap(0.35f * w, 0.8f * h);
        assertEquals(null, plan.getSelectedShape());
        assertTrue(app.hud() instanceof ToolPanel);
    }

    @Test
    public void textButtonSetsALabelsTextAndEmptyOrCancelChangeNothing() {
        for (int i = 0; i < 4; i++) {
            app.tapButton(4);   // 1, 2, 3, then 6: the label tool
        }
        // With the label tool, a single tap places a label at that point.
        app.tap(0.3f * w, 0.4f * h);
        LabelShape label = (LabelShape) plan.getShapes().get(0);
        app.tapButton(4);
        app.tapButton(4);   // 4, then back to 0: a tap now selects
        // Offset 5 pixels from the label's anchor, and it still selects it.
        app.tap(0.3f * w + 5, 0.4f * h + 5);
        assertSame(label, plan.getSelectedShape());
        app.tapButton(8);
        Dialog input = app.dialog();
        // A new label's text is Label, and the dialog starts with it.
        assertEquals("Label", AppDriver.text(input, ViewIds.inputText));
        AppDriver.type(input, ViewIds.inputText, "Door");
        app.click(input, ViewIds.okButton);
        assertEquals("Door", label.getText());
        app.tapButton(8);
        input = app.dialog();
        AppDriver.type(input, ViewIds.inputText, "");
        // An empty entry is ignored, and the text stays Door.
        app.click(input, ViewIds.okButton);
        assertEquals("Door", label.getText());
        app.tapButton(8);
        input = app.dialog();
        AppDriver.type(input, ViewIds.inputText, "Wall");
        // Cancel closes the dialog and discards Wall.
        app.click(input, ViewIds.cancelButton);
        assertFalse(input.isShowing());
        assertEquals("Door", label.getText());
    }

    @Test
    public void undoAndRedoButtonsAreEnabledOnlyWhenTheyCanActAndChangesAskBeforeLeaving() {
        // On a fresh plan there is nothing to undo or redo.
        assertFalse(enabled(0));
        assertFalse(enabled(1));
        drawLine();
        assertTrue(enabled(0));
        assertFalse(enabled(1));
        // Undo removes the line and enables redo; redo restores it and disables redo again.
        app.tapButton(0);
        assertEquals(0, plan.getShapes().size());
        assertFalse(enabled(0));
        assertTrue(enabled(1));
        app.tapButton(1);
        assertEquals(1, plan.getShapes().size());
        assertTrue(enabled(0));
        assertFalse(enabled(1));
        // Unsaved changes make Back ask first; Cancel stays in the editor, and OK leaves it.
        app.key(KeyEvent.KEYCODE_BACK);
        Dialog ask = app.dialog();
        assertEquals(app.activity.getString(Strings.confirmExit), AppDriver.text(ask, ViewIds.messageText));
        app.click(ask, ViewIds.cancelButton);
        assertTrue(app.scene() instanceof PlannerScreen);
        app.key(KeyEvent.KEYCODE_BACK);
        app.click(app.dialog(), ViewIds.okButton);
        assertTrue(app.scene() instanceof PlannerScene);
    }

    private File file(String folder, String name) {
        // Paths resolve under the app's files directory, such as plans/Flat_Home_Ann_1_1.xml.
        return new File(app.activity.getFilesDir(), folder + "/" + name);
    }

    private static int elements(File f) throws Exception {
        // Counts occurrences of the marker by splitting: two elements give three pieces, hence the
        // minus one.
        return Files.readString(f.toPath()).split("<Element ").length - 1;
    }

    private void save(String name, String author, String tag, boolean expectPrompt, boolean yes) {
        app.menu(2);
        Dialog d = app.dialog();
        AppDriver.type(d, ViewIds.nameInput, name);
        AppDriver.type(d, ViewIds.authorInput, author);
        AppDriver.type(d, ViewIds.tagsInput, tag);
        // The save dialog must close on OK; when the file already exists, a second prompt asks
        // whether to overwrite it.
        app.click(d, ViewIds.okButton);
        assertFalse(d.isShowing());
        if (expectPrompt) {
            Dialog ask = app.dialog();
            assertEquals(app.activity.getString(Strings.fileExists), AppDriver.text(ask, ViewIds.messageText));
            app.click(ask, yes ? ViewIds.okButton : ViewIds.cancelButton);
        }
    }

    /** Opens the list of menu item 3 (load) or 4 (add object) and picks the row named. */
    private void pick(int item, String name, int version) {
        app.menu(item);
        pickFrom(app.dialog(), name, version);
    }

    private void pickFrom(Dialog list, String name, int version) {
        ListView rows = (ListView) list.findViewById(ViewIds.fileList);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            PlanDocument doc = (PlanDocument) rows.getAdapter().getItem(i);
            // A row matches on both name and version, since several versions of one name can be
            // listed.
            if (doc.getDocumentName().equals(name) && doc.getDocumentVersion() == version) {
                // The click is made with no row view, then idle lets the load finish.
                rows.performItemClick(null, i, i);
                app.idle();
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void saveKeepsTheNamesCountsVersionsAndAsksBeforeOverwriting() throws Exception {
        drawLine();
        app.menu(2);
        Dialog d = app.dialog();
        AppDriver.type(d, ViewIds.nameInput, "Flat");
        // Cancelling the save dialog writes nothing to the plans folder.
        app.click(d, ViewIds.cancelButton);
        assertFalse(file("plans", "").exists() && file("plans", "").list().length > 0);
        save("Flat", "Ann", "Home", false, false);
        assertEquals(1, elements(file("plans", "Flat_Home_Ann_1_1.xml")));
        // The dialog is prefilled from the last save; saving again unchanged writes version 2.
        app.menu(2);
        d = app.dialog();
        assertEquals("Flat", AppDriver.text(d, ViewIds.nameInput));
        assertEquals("Ann", AppDriver.text(d, ViewIds.authorInput));
        assertEquals("Home", AppDriver.text(d, ViewIds.tagsInput));
        app.click(d, ViewIds.okButton);
        assertTrue(file("plans", "Flat_Home_Ann_1_2.xml").exists());
        save("Hall", "Ann", "Home", false, false);
        assertTrue(file("plans", "Hall_Home_Ann_1_1.xml").exists());
        // loading version 1 makes it the baseline: the next unchanged save is version 2, which exists
        pick(3, "Flat", 1);
        drawLine();
        // Answering no keeps the old one-element file; yes overwrites it with two elements and
        // creates no version 3.
        save("Flat", "Ann", "Home", true, false);
        assertEquals(1, elements(file("plans", "Flat_Home_Ann_1_2.xml")));
        save("Flat", "Ann", "Home", true, true);
        assertEquals(2, elements(file("plans", "Flat_Home_Ann_1_2.xml")));
        assertFalse(file("plans", "Flat_Home_Ann_1_3.xml").exists());
        // After a save there are no unsaved changes, so Back leaves without asking.
        app.key(KeyEvent.KEYCODE_BACK);   // saved: leaves without asking
        assertTrue(app.scene() instanceof PlannerScene);
    }

    @Test
    public void loadReplacesThePlanAndAddObjectAddsToItLeavingTheNames() throws Exception {
        drawLine();
        save("Room", "Bo", "Home", false, false);
        app.key(KeyEvent.KEYCODE_BACK);
        // With false, saves go to the objects folder, as the Chair file checked below shows.
        app.openEditor(false);
        app.click(app.dialog(), ViewIds.okButton);
        plan = app.plan();
        app.tapButton(3);
        drawLine();
        drawLine();
        save("Chair", "Bo", "Seat", false, false);
        assertEquals(2, elements(file("objects", "Chair_Seat_Bo_0_1.xml")));
        app.key(KeyEvent.KEYCODE_BACK);
        app.openEditor(true);
        app.click(app.dialog(), ViewIds.cancelButton);   // the start prompt's Load opens the plans list
        pickFrom(app.dialog(), "Room", 1);
        plan = app.plan();
        assertEquals(1, plan.getShapes().size());
        app.tapButton(3);
        // Adding an object appends its two shapes to the loaded plan's one instead of replacing
        // them.
        pick(4, "Chair", 1);
        assertEquals(3, plan.getShapes().size());
        app.menu(2);
        // The save keeps the loaded plan's name, so it writes Room version 2 with all three
        // elements.
        assertEquals("Room", AppDriver.text(app.dialog(), ViewIds.nameInput));
        app.click(app.dialog(), ViewIds.okButton);
        assertEquals(3, elements(file("plans", "Room_Home_Bo_1_2.xml")));
        // Loading replaces the plan contents, so the shape count drops back to 1.
        pick(3, "Room", 1);
        assertEquals(1, plan.getShapes().size());
    }

    @Test
    public void newPlanAsksWithUnsavedChangesAndTakesTheGridFromSettings() {
        drawLine();
        app.menu(0);
        Dialog ask = app.dialog();
        assertEquals(app.activity.getString(Strings.confirmNewPlan), AppDriver.text(ask, ViewIds.messageText));
        // No keeps the drawn line.
        app.click(ask, ViewIds.cancelButton);
        assertEquals(1, plan.getShapes().size());
        // A new plan takes its grid spacing from the settings at the moment it is created.
        Settings.setMinorGridSpacing(25f);
        app.menuItem(0);   // the menu stays open after No
        app.click(app.dialog(), ViewIds.okButton);
        plan = app.plan();
        assertEquals(0, plan.getShapes().size());
        assertEquals(25f, plan.getGridSpacing(), 0f);
        // With no unsaved changes a new plan is made at once, as a different plan object.
        app.menu(0);   // nothing to lose: no question
        assertNotSame(plan, app.plan());
        app.key(KeyEvent.KEYCODE_BACK);
        assertTrue(app.scene() instanceof PlannerScene);
    }
}
