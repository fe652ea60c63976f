/*
 * Drives the plan canvas through the test driver, which sends taps, drags, pinches and raw touch
 * events in camera coordinates. The tests then check the shapes each tool makes, selection and the
 * panel the host shows, undo and redo over snapshots, grid unit conversion, panning, tutorial
 * steps and the action codes sent to a listener. Each test begins from a new driver that opens the
 * editor and confirms the start prompt. Helpers flatten the shape list into comparable rows and
 * find the tutorial text panel in the element tree.
 */
package app.toolbar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torravia.myroomplannerlibrary.MyDalroLiaActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.planner.AppDriver;
import app.projects.Geometry;
import app.res.ViewIds;
import f6.Color;
import g4.Element;
import z4.InputEvent;

/**
 * The plan canvas in the real plan editor (Create on the main menu, New at the start prompt),
 * driven through the engine's touch dispatch in camera coordinates.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanContextTest {
    /**
     * w and h are read once in setUp, and every touch is placed as a fraction of them so the tests
     * do not depend on one screen size.
     */
    private AppDriver driver;
    private PlanContext plan;
    private float w, h;

    /**
     * Order matters: the editor is opened and the start prompt's OK is clicked before plan is
     * fetched, so the canvas the tests use is the one behind the new plan.
     */
    @Before
    public void setUp() {
        driver = new AppDriver();
        driver.openEditor(true);   // Create
        driver.click(driver.dialog(), ViewIds.okButton);   // New
        plan = driver.plan();
        w = MyDalroLiaActivity.screenRect.F();
        h = MyDalroLiaActivity.screenRect.getHeight();
    }

    // Camera point to plan point: the view starts centred on the plan's middle, unzoomed.
    private static void assertPoint(float x, float y, float[] p) {
        // Half a unit of slack absorbs rounding in the camera-to-plan mapping.
        assertEquals(x, p[0], 0.5f);
        assertEquals(y, p[1], 0.5f);
    }

    @Test
    public void drawsWithEachToolInTheCurrentWidthAndColour() {
        // Button 3 brings the tool panel to the front; without it a drag on an empty plan pans
        // instead of drawing, as dragOnEmptyPlanPansAndTwoFingersZoom shows.
        driver.tapButton(3);   // the tool panel
        Color red = new Color(1f, 0f, 0f, 1f);
        plan.setPlanColor(red);
        plan.setStrokeWidth(6f);
        // Modes 0 to 3 map in order to furniture, arc, Bezier and line shapes, and shape i must be
        // the one drawn with mode i.
        int[] tools = {0, 1, 2, 3};
        Class<?>[] kinds = {Furniture.class, ArcShape.class, BezierShape.class, LineElement.class};
        for (int i = 0; i < tools.length; i++) {
            plan.setShapeMode(tools[i]);
            // Each tool draws on its own row, at 20, 35, 50 and 65 percent of the height, from 30
            // to 60 percent of the width, so no drag starts on an earlier shape.
            float y = h * (0.2f + 0.15f * i);
            driver.drag(w * 0.3f, y, w * 0.6f, y);
            PathShape shape = plan.getShapes().get(i);
            assertEquals(kinds[i], shape.getClass());
            // The drag's start point becomes the shape's position, the stroke width set above
            // becomes its scale, and the plan colour becomes its colour.
            assertPoint(w * 0.3f, y, shape.getPosition());
            assertEquals(6f, shape.getScale(), 0f);
            assertEquals(red, shape.getColor());
        }
        // Furniture and Bezier keep the drag end as their corner; for the arc the corner is the
        // midpoint at 45 percent of the width, and its offset is the drag end.
        assertPoint(w * 0.6f, h * 0.2f, plan.getShapes().get(0).getCorner());
        assertPoint(w * 0.45f, h * 0.35f, plan.getShapes().get(1).getCorner());   // the arc's centre
        assertPoint(w * 0.6f, h * 0.35f, plan.getShapes().get(1).getOffset());
        assertPoint(w * 0.6f, h * 0.5f, plan.getShapes().get(2).getCorner());

        // Mode 6 places a label with a single tap and the default text; it becomes the fifth
        // shape, at index 4.
        plan.setShapeMode(6);
        driver.tap(w * 0.4f, h * 0.85f);
        LabelShape label = (LabelShape) plan.getShapes().get(4);
        assertPoint(w * 0.4f, h * 0.85f, label.getPosition());
        assertEquals("Label", label.getText());

        // Mode 4 shows a header of positive height, and a tap in it adds no shape, so the count
        // stays at 5. The tap instead changes the text of component 1.
        plan.setShapeMode(4);
        assertTrue(plan.getHeaderHeight() > 0f);
        driver.tap(Geometry.getOffsetX() * 5f * 3f, h / 2);
        assertEquals(5, plan.getShapes().size());
        assertTrue(((app.text.TextNode) plan.getComponent(1)).V1().toString().startsWith("( 30.0, "));   // the header
    }

    // Each shape as numbers (type, its three points, colour, width) and a label's text.
    private ArrayList<Object> state() {
        ArrayList<Object> rows = new ArrayList<>();
        for (PathShape s : plan.getShapes()) {
            Color c = s.getColor();
            float[] a = s.getPosition(), b = s.getCorner(), o = s.getOffset();
            // Type, three points, RGB and scale make eleven floats. Alpha is left out, so the
            // colour checks ignore it.
            rows.add(new float[]{s.getType(), a[0], a[1], b[0], b[1], o[0], o[1], c.getRed(), c.getGreen(), c.getBlue(), s.getScale()});
            // Every shape adds exactly two rows, a float row then its text (empty for non-labels),
            // which is why assertState steps by two.
            rows.add(s instanceof LabelShape ? ((LabelShape) s).getText() : "");
        }
        return rows;
    }

    private static void assertState(ArrayList<Object> expected, ArrayList<Object> actual) {
        assertEquals(expected.size(), actual.size());
        for (int i = 0; i < expected.size(); i += 2) {
            // A tolerance of 0.05 lets positions rebuilt by undo and redo differ slightly from the
            // recorded ones.
            assertArrayEquals((float[]) expected.get(i), (float[]) actual.get(i), 0.05f);
            assertEquals(expected.get(i + 1), actual.get(i + 1));
        }
    }

    /**
     * Taps halfway between position and corner, away from both end handles, so the tap selects the
     * shape instead of grabbing a handle.
     */
    private void tapMiddle(PathShape s) {
        float[] a = s.getPosition(), b = s.getCorner();
        driver.tap((a[0] + b[0]) / 2, (a[1] + b[1]) / 2);
    }

    @Test
    public void tapSelectsAShapeAndTellsTheHostAndATapOnEmptyPlanDeselects() {
        driver.tapButton(3);
        // The line spans 35 to 75 percent of the width at 30 percent height, so the tap at 50
        // percent lies on it.
        driver.drag(w * 0.35f, h * 0.3f, w * 0.75f, h * 0.3f);
        PathShape line = plan.getShapes().get(0);
        driver.tap(w * 0.5f, h * 0.3f);
        assertSame(line, plan.getSelectedShape());
        assertTrue(line.isSelected());
        assertTrue(driver.hud() instanceof EditToolbar);   // the host shows the edit panel
        // A tap at 70 percent height hits nothing. It clears the selection and brings the tool
        // panel back, and the shape itself stays.
        driver.tap(w * 0.5f, h * 0.7f);
        assertNull(plan.getSelectedShape());
        assertFalse(line.isSelected());
        assertTrue(driver.hud() instanceof ToolPanel);
        assertEquals(1, plan.getShapes().size());
    }

    @Test
    public void undoAndRedoStepThroughEveryKindOfChangeAndTheHostSeesTheCounts() {
        // Index i holds the snapshot after i changes, and index 0 is the empty plan.
        ArrayList<ArrayList<Object>> states = new ArrayList<>();
        states.add(state());
        driver.tapButton(3);
        // Undo, button 0, starts disabled because nothing has been recorded.
        assertFalse(AppDriver.button(driver.hud(), 0).isEnabled());
        driver.drag(w * 0.35f, h * 0.3f, w * 0.78f, h * 0.3f);   // add (0)
        states.add(state());
        plan.setShapeMode(2);
        driver.drag(w * 0.35f, h * 0.6f, w * 0.78f, h * 0.6f);
        states.add(state());
        PathShape line = plan.getShapes().get(0), curve = plan.getShapes().get(1);
        // The line must be selected before the move, rotate, colour and width calls, which act on
        // the selection.
        tapMiddle(line);
        plan.moveRight();   // move (2)
        states.add(state());
        plan.rotateClockwise();   // rotate (3)
        states.add(state());
        plan.setSelectedColor(new Color(0f, 1f, 0f, 1f));   // colour (4)
        states.add(state());
        plan.setSelectedLineWidth(2f);   // width (5)
        states.add(state());
        // Dragging from the line's position grabs its first handle and moves that end alone.
        float[] p = line.getPosition();
        driver.drag(p[0], p[1], p[0] - 10f, p[1] + 30f);   // handle 1 (7)
        assertPoint(p[0] - 10f, p[1] + 30f, line.getPosition());
        states.add(state());
        p = line.getCorner();
        driver.drag(p[0], p[1], p[0] + 20f, p[1]);   // handle 2 (8)
        assertPoint(p[0] + 20f, p[1], line.getCorner());
        states.add(state());
        float[] a = line.getPosition(), b = line.getCorner();
        // Dragging from the middle, away from both handles, moves the whole line by (25, -25).
        driver.drag((a[0] + b[0]) / 2, (a[1] + b[1]) / 2, (a[0] + b[0]) / 2 + 25f, (a[1] + b[1]) / 2 - 25f);   // move by touch (2)
        assertPoint(a[0] + 25f, a[1] - 25f, line.getPosition());
        states.add(state());
        p = curve.getOffset();
        // The curve is selected first by tapping its offset handle, then that same handle is
        // dragged.
        driver.tap(p[0], p[1]);
        assertSame(curve, plan.getSelectedShape());
        driver.drag(p[0], p[1], p[0], p[1] + 40f);   // handle 3 (9)
        assertPoint(p[0], p[1] + 40f, curve.getOffset());
        states.add(state());
        driver.tap(w * 0.5f, h * 0.9f);   // deselect: the tool panel comes back
        plan.setShapeMode(6);
        driver.tap(w * 0.4f, h * 0.8f);
        states.add(state());
        LabelShape label = (LabelShape) plan.getShapes().get(2);
        // A label is hit inside its text box, found from its X and Y plus half its text width and
        // height.
        driver.tap(label.getX() + label.getTextWidth() / 2, label.getY() + label.getHeight() / 2);
        assertSame(label, plan.getSelectedShape());
        plan.setSelectedText("Door");   // text (6)
        states.add(state());
        plan.deleteSelection();   // delete (1)
        // The driver is idled before the snapshot so any pending work from the delete runs first.
        driver.idle();
        states.add(state());
        assertEquals(2, plan.getShapes().size());

        // Fourteen snapshots give 13 changes.
        int changes = states.size() - 1;
        // Undo walks back from snapshot 12 to 0. Undo stays enabled until snapshot 0 is reached,
        // and redo is enabled after every undo.
        for (int i = changes - 1; i >= 0; i--) {
            driver.tapButton(0);
            assertState(states.get(i), state());
            assertEquals(i > 0, AppDriver.button(driver.hud(), 0).isEnabled());
            assertTrue(AppDriver.button(driver.hud(), 1).isEnabled());
        }
        // Redo replays snapshots 1 to 13, and redo turns off only on the last one.
        for (int i = 1; i <= changes; i++) {
            driver.tapButton(1);
            assertState(states.get(i), state());
            assertEquals(i < changes, AppDriver.button(driver.hud(), 1).isEnabled());
        }
        // One undo leaves something to redo before the new drawing.
        driver.tapButton(0);
        plan.setShapeMode(0);
        driver.drag(w * 0.35f, h * 0.45f, w * 0.6f, h * 0.45f);   // a new change drops what could be redone
        assertFalse(AppDriver.button(driver.hud(), 1).isEnabled());
    }

    @Test
    public void gridUnitsAndSpacingKeepTheRealSizeAndRecordsFollow() {
        driver.tapButton(3);
        driver.drag(w * 0.35f, h * 0.3f, w * 0.75f, h * 0.3f);
        PathShape line = plan.getShapes().get(0);
        float[] start = line.getPosition(), end = line.getCorner();
        tapMiddle(line);
        // The move is recorded before the units and spacing change, so undo has to convert it.
        plan.moveRight();
        assertEquals(10f, plan.getGridSpacing(), 0f);   // from Settings
        plan.setGridSpacing(20f);
        plan.setGridType(1);
        assertEquals(1, plan.getGridType());
        // Doubling the spacing from 10 to 20 halves sizes, and centimetres to inches divides by
        // 2.54, so f = 0.5 / 2.54, about 0.197. The line's horizontal extent scales by f.
        float f = 0.5f / 2.54f;
        assertEquals((end[0] - start[0]) * f, line.getCorner()[0] - line.getPosition()[0], 0.01f);
        plan.undo();   // the move recorded in centimetres at spacing 10 is undone in inches at 20
        // After undo the line's start is the original start multiplied by f.
        assertPoint(start[0] * f, start[1] * f, line.getPosition());
    }

    @Test
    public void dragOnEmptyPlanPansAndTwoFingersZoom() {
        // The item panel is in front: a drag pans instead of drawing.
        driver.drag(w * 0.5f, h * 0.5f, w * 0.6f, h * 0.7f);
        assertEquals(0, plan.getShapes().size());
        // The drag moved by (0.1w, 0.2h), and the expected values are its negation, -0.1w and
        // -0.2h.
        assertEquals(-w * 0.1f, MyDalroLiaActivity.screenRect.x(), 0.5f);
        assertEquals(-h * 0.2f, MyDalroLiaActivity.screenRect.y(), 0.5f);
        // The two-finger gesture must neither draw a shape nor change the horizontal pan value.
        driver.pinch(w * 0.45f, w * 0.55f, w * 0.65f, h * 0.5f);
        assertEquals(2f, MyDalroLiaActivity.screenRect.A0(), 0.01f);
        assertEquals(-w * 0.1f, MyDalroLiaActivity.screenRect.x(), 0.5f);
        assertEquals(0, plan.getShapes().size());
    }

    /**
     * Depth-first search of the element tree for the first TextPanel. It returns null when the
     * tree holds none.
     */
    private static TextPanel panel(Element root) {
        if (root instanceof TextPanel) {
            return (TextPanel) root;
        }
        for (int i = 0; i < root.getComponentCount(); i++) {
            TextPanel p = panel(root.getComponent(i));
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    /**
     * Looks up the string resource named tutorial<script>Step<step> by name at run time and
     * compares it with the panel text, with newlines turned into spaces. The name doubles as the
     * failure message.
     */
    private void assertStep(int script, int step) {
        String name = "tutorial" + script + "Step" + step;
        String text = driver.activity.getString(driver.activity.getResources().getIdentifier(name, "string", driver.activity.getPackageName()));
        assertEquals(name, text, panel(driver.hud()).getText().replace('\n', ' '));
    }

    @Test
    public void theTutorialFollowsTapPanAndZoomOnThePlan() {
        // Tutorial index 0 shows the strings of script 1, and step numbers start at 1.
        driver.startTutorial(0);
        assertStep(1, 1);
        driver.tap(w * 0.6f, h * 0.5f);
        assertStep(1, 2);
        driver.drag(w * 0.5f, h * 0.5f, w * 0.6f, h * 0.6f);
        assertStep(1, 3);
        // The first two-finger gesture leaves the step at 3. Only the second, with its second and
        // third coordinates swapped, advances to step 4.
        driver.pinch(w * 0.45f, w * 0.55f, w * 0.75f, h * 0.5f);
        assertStep(1, 3);
        driver.pinch(w * 0.45f, w * 0.75f, w * 0.55f, h * 0.5f);
        assertStep(1, 4);
    }

    @Test
    public void theTutorialFollowsDrawingWithEachTool() {
        driver.startTutorial(1);
        driver.tapButton(3);
        for (int i = 0; i < 6; i++) {
            // Six taps on button 4 bring the tutorial to step 8.
            driver.tapButton(4);
        }
        assertStep(2, 8);
        // Down, move and up events are sent one at a time to show that each phase of a drag
        // advances the step by one.
        driver.touch(InputEvent.DOWN, w * 0.4f, h * 0.3f, 0);
        assertStep(2, 9);
        driver.touch(InputEvent.MOVE, w * 0.7f, h * 0.3f, 0);
        assertStep(2, 10);
        driver.touch(InputEvent.UP, w * 0.7f, h * 0.3f, 0);
        assertStep(2, 11);
        // Button 4 also moves to the next tool here, so the three drags use tools 1 to 3 and take
        // the tutorial to step 22.
        for (int tool = 1; tool < 4; tool++) {
            driver.tapButton(4);
            driver.drag(w * 0.4f, h * (0.3f + 0.1f * tool), w * 0.7f, h * (0.3f + 0.1f * tool));
        }
        assertStep(2, 22);
        driver.tapButton(4);
        driver.tap(w * 0.5f, h * 0.8f);   // a label
        assertStep(2, 25);
        driver.tapButton(4);
        driver.tap(w * 0.5f, h * 0.9f);
        driver.tap(w * 0.6f, h * 0.9f);
        assertStep(2, 28);
        driver.touch(InputEvent.DOWN, w * 0.5f, h * 0.9f, 0);
        driver.touch(InputEvent.MOVE, w * 0.7f, h * 0.9f, 0);
        assertStep(2, 29);
        driver.touch(InputEvent.UP, w * 0.7f, h * 0.9f, 0);
        assertStep(2, 30);
    }

    @Test
    public void reportsTheActionsOnlyTheCanvasMakesToItsTutorialListener() {
        final ArrayList<Integer> codes = new ArrayList<>();
        // Overriding advanceStage in an anonymous subclass captures each action code in the order
        // it is sent.
        plan.setListener(new app.planner.PlannerScreen(driver.activity, ((PlannerScreen) driver.scene()).context, 3) {
            @Override
            public void advanceStage(int action) {
                codes.add(action);
            }
        });
        driver.tapButton(3);
        driver.drag(w * 0.35f, h * 0.3f, w * 0.78f, h * 0.3f);
        PathShape line = plan.getShapes().get(0);
        assertEquals("[0, 14, 15, 17]", codes.toString());
        // codes is cleared between phases, so each expected string holds only that phase's codes.
        codes.clear();
        tapMiddle(line);
        float[] p = line.getPosition();
        driver.drag(p[0], p[1], p[0], p[1] + 30f);
        p = line.getCorner();
        driver.drag(p[0], p[1], p[0], p[1] - 30f);
        float[] a = line.getPosition(), b = line.getCorner();
        driver.drag((a[0] + b[0]) / 2, (a[1] + b[1]) / 2, (a[0] + b[0]) / 2, (a[1] + b[1]) / 2 + 40f);
        assertEquals("[0, 14, 18, 0, 33, 0, 34, 0, 36]", codes.toString());
        codes.clear();
        plan.deleteSelection();
        driver.idle();
        plan.undo();
        driver.tap(w * 0.5f, h * 0.9f);
        tapMiddle(line);
        driver.tap(w * 0.5f, h * 0.9f);
        assertEquals("[22, 0, 14, 0, 14, 18, 0, 37]", codes.toString());

        plan.setShapeMode(1);
        driver.drag(w * 0.4f, h * 0.6f, w * 0.7f, h * 0.6f);
        ArcShape arc = (ArcShape) plan.getShapes().get(1);
        float radius = arc.getRadius();
        codes.clear();
        p = arc.getPosition();
        driver.tap(p[0], p[1]);
        float[] c = arc.getCorner();
        driver.drag(c[0], c[1] + radius, c[0], c[1] + radius + 20f);   // the middle of the half circle sets the radius
        assertEquals(radius + 20f, arc.getRadius(), 0.5f);
        p = arc.getOffset();
        driver.drag(p[0], p[1], p[0], p[1] + 30f);   // the end point turns the end angle
        // The end point must move by more than 10 of the 30, not match the finger, because that
        // handle turns an angle.
        assertTrue(arc.getOffset()[1] > p[1] + 10f);
        assertEquals("[0, 14, 19, 0, 34, 0, 35]", codes.toString());
    }
}
