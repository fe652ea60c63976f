package app.toolbar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.torravia.myroomplannerfree.MyDalroLiaFree;
import com.torravia.myroomplannerlibrary.MyDalroLiaActivity;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
    private MyDalroLiaFree activity;
    private PlanContext plan;
    private float w, h;

    @Before
    public void setUp() throws InterruptedException {
        activity = Robolectric.buildActivity(MyDalroLiaFree.class).setup().get();
        // The loading task runs on a thread of its own: wait for the main menu in real time.
        for (int i = 0; i < 3000 && !(activity.n().u() instanceof dalrolia.ui.PlannerScene); i++) {
            idle();
            Thread.sleep(20);
        }
        tapButton(0);   // Create
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(ViewIds.okButton).performClick();   // New
        idle();
        k4.e_2 editor = activity.n().u();
        for (int i = 0; i < editor.getComponentCount(); i++) {
            if (editor.getComponent(i) instanceof PlanContext) {
                plan = (PlanContext) editor.getComponent(i);
            }
        }
        w = MyDalroLiaActivity.screenRect.F();
        h = MyDalroLiaActivity.screenRect.getHeight();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private void touch(int action, float x, float y, int finger) {
        activity.n().onTouch(new InputEvent(action, x, y, finger));
        idle();
    }

    private void drag(float x1, float y1, float x2, float y2) {
        touch(InputEvent.DOWN, x1, y1, 0);
        touch(InputEvent.MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0);
        touch(InputEvent.MOVE, x2, y2, 0);
        touch(InputEvent.UP, x2, y2, 0);
    }

    private void tap(float x, float y) {
        touch(InputEvent.DOWN, x, y, 0);
        touch(InputEvent.UP, x, y, 0);
    }

    private static button.Button2 button(Element root, int id) {
        if (root instanceof button.Button2 && root.g1() == id && root.isVisible()) {
            return (button.Button2) root;
        }
        for (int i = 0; i < root.getComponentCount(); i++) {
            button.Button2 b = button(root.getComponent(i), id);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    private void tapButton(int id) {
        float[] b = button(activity.n().d().z(), id).sceneBounds();
        tap((b[0] + b[2]) / 2, (b[1] + b[3]) / 2);
    }

    // Camera point to plan point: the view starts centred on the plan's middle, unzoomed.
    private static void assertPoint(float x, float y, float[] p) {
        assertEquals(x, p[0], 0.5f);
        assertEquals(y, p[1], 0.5f);
    }

    @Test
    public void drawsWithEachToolInTheCurrentWidthAndColour() {
        tapButton(3);   // the tool panel
        Color red = new Color(1f, 0f, 0f, 1f);
        plan.setPlanColor(red);
        plan.setStrokeWidth(6f);
        int[] tools = {0, 1, 2, 3};
        Class<?>[] kinds = {Furniture.class, ArcShape.class, BezierShape.class, LineElement.class};
        for (int i = 0; i < tools.length; i++) {
            plan.setShapeMode(tools[i]);
            float y = h * (0.2f + 0.15f * i);
            drag(w * 0.3f, y, w * 0.6f, y);
            PathShape shape = plan.getShapes().get(i);
            assertEquals(kinds[i], shape.getClass());
            assertPoint(w * 0.3f, y, shape.getPosition());
            assertEquals(6f, shape.getScale(), 0f);
            assertEquals(red, shape.getColor());
        }
        assertPoint(w * 0.6f, h * 0.2f, plan.getShapes().get(0).getCorner());
        assertPoint(w * 0.45f, h * 0.35f, plan.getShapes().get(1).getCorner());   // the arc's centre
        assertPoint(w * 0.6f, h * 0.35f, plan.getShapes().get(1).getOffset());
        assertPoint(w * 0.6f, h * 0.5f, plan.getShapes().get(2).getCorner());

        plan.setShapeMode(6);
        tap(w * 0.4f, h * 0.85f);
        LabelShape label = (LabelShape) plan.getShapes().get(4);
        assertPoint(w * 0.4f, h * 0.85f, label.getPosition());
        assertEquals("Label", label.getText());

        plan.setShapeMode(4);
        assertTrue(plan.getHeaderHeight() > 0f);
        touch(InputEvent.DOWN, Geometry.getOffsetX() * 5f * 3f, h / 2, 0);
        touch(InputEvent.UP, Geometry.getOffsetX() * 5f * 3f, h / 2, 0);
        assertEquals(5, plan.getShapes().size());
        assertTrue(((app.text.TextNode) plan.getComponent(1)).V1().toString().startsWith("( 30.0, "));   // the header
    }

    // Each shape as numbers (type, its three points, colour, width) and a label's text.
    private ArrayList<Object> state() {
        ArrayList<Object> rows = new ArrayList<>();
        for (PathShape s : plan.getShapes()) {
            Color c = s.getColor();
            float[] a = s.getPosition(), b = s.getCorner(), o = s.getOffset();
            rows.add(new float[]{s.getType(), a[0], a[1], b[0], b[1], o[0], o[1], c.getRed(), c.getGreen(), c.getBlue(), s.getScale()});
            rows.add(s instanceof LabelShape ? ((LabelShape) s).getText() : "");
        }
        return rows;
    }

    private static void assertState(ArrayList<Object> expected, ArrayList<Object> actual) {
        assertEquals(expected.size(), actual.size());
        for (int i = 0; i < expected.size(); i += 2) {
            assertArrayEquals((float[]) expected.get(i), (float[]) actual.get(i), 0.05f);
            assertEquals(expected.get(i + 1), actual.get(i + 1));
        }
    }

    private void tapMiddle(PathShape s) {
        float[] a = s.getPosition(), b = s.getCorner();
        tap((a[0] + b[0]) / 2, (a[1] + b[1]) / 2);
    }

    @Test
    public void tapSelectsAShapeAndTellsTheHostAndATapOnEmptyPlanDeselects() {
        tapButton(3);
        drag(w * 0.35f, h * 0.3f, w * 0.75f, h * 0.3f);
        PathShape line = plan.getShapes().get(0);
        tap(w * 0.5f, h * 0.3f);
        assertSame(line, plan.getSelectedShape());
        assertTrue(line.isSelected());
        assertTrue(activity.n().d().z() instanceof EditToolbar);   // the host shows the edit panel
        tap(w * 0.5f, h * 0.7f);
        assertNull(plan.getSelectedShape());
        assertFalse(line.isSelected());
        assertTrue(activity.n().d().z() instanceof ToolPanel);
        assertEquals(1, plan.getShapes().size());
    }

    @Test
    public void undoAndRedoStepThroughEveryKindOfChangeAndTheHostSeesTheCounts() {
        ArrayList<ArrayList<Object>> states = new ArrayList<>();
        states.add(state());
        tapButton(3);
        assertFalse(button(activity.n().d().z(), 0).isEnabled());
        drag(w * 0.35f, h * 0.3f, w * 0.78f, h * 0.3f);   // add (0)
        states.add(state());
        plan.setShapeMode(2);
        drag(w * 0.35f, h * 0.6f, w * 0.78f, h * 0.6f);
        states.add(state());
        PathShape line = plan.getShapes().get(0), curve = plan.getShapes().get(1);
        tapMiddle(line);
        plan.moveRight();   // move (2)
        states.add(state());
        plan.rotateClockwise();   // rotate (3)
        states.add(state());
        plan.setSelectedColor(new Color(0f, 1f, 0f, 1f));   // colour (4)
        states.add(state());
        plan.setSelectedLineWidth(2f);   // width (5)
        states.add(state());
        float[] p = line.getPosition();
        drag(p[0], p[1], p[0] - 10f, p[1] + 30f);   // handle 1 (7)
        assertPoint(p[0] - 10f, p[1] + 30f, line.getPosition());
        states.add(state());
        p = line.getCorner();
        drag(p[0], p[1], p[0] + 20f, p[1]);   // handle 2 (8)
        assertPoint(p[0] + 20f, p[1], line.getCorner());
        states.add(state());
        float[] a = line.getPosition(), b = line.getCorner();
        drag((a[0] + b[0]) / 2, (a[1] + b[1]) / 2, (a[0] + b[0]) / 2 + 25f, (a[1] + b[1]) / 2 - 25f);   // move by touch (2)
        assertPoint(a[0] + 25f, a[1] - 25f, line.getPosition());
        states.add(state());
        p = curve.getOffset();
        tap(p[0], p[1]);
        assertSame(curve, plan.getSelectedShape());
        drag(p[0], p[1], p[0], p[1] + 40f);   // handle 3 (9)
        assertPoint(p[0], p[1] + 40f, curve.getOffset());
        states.add(state());
        tap(w * 0.5f, h * 0.9f);   // deselect: the tool panel comes back
        plan.setShapeMode(6);
        tap(w * 0.4f, h * 0.8f);
        states.add(state());
        LabelShape label = (LabelShape) plan.getShapes().get(2);
        tap(label.getX() + label.getTextWidth() / 2, label.getY() + label.getHeight() / 2);
        assertSame(label, plan.getSelectedShape());
        plan.setSelectedText("Door");   // text (6)
        states.add(state());
        plan.deleteSelection();   // delete (1)
        idle();
        states.add(state());
        assertEquals(2, plan.getShapes().size());

        int changes = states.size() - 1;
        for (int i = changes - 1; i >= 0; i--) {
            tapButton(0);
            assertState(states.get(i), state());
            assertEquals(i > 0, button(activity.n().d().z(), 0).isEnabled());
            assertTrue(button(activity.n().d().z(), 1).isEnabled());
        }
        for (int i = 1; i <= changes; i++) {
            tapButton(1);
            assertState(states.get(i), state());
            assertEquals(i < changes, button(activity.n().d().z(), 1).isEnabled());
        }
        tapButton(0);
        plan.setShapeMode(0);
        drag(w * 0.35f, h * 0.45f, w * 0.6f, h * 0.45f);   // a new change drops what could be redone
        assertFalse(button(activity.n().d().z(), 1).isEnabled());
    }

    @Test
    public void gridUnitsAndSpacingKeepTheRealSizeAndRecordsFollow() {
        tapButton(3);
        drag(w * 0.35f, h * 0.3f, w * 0.75f, h * 0.3f);
        PathShape line = plan.getShapes().get(0);
        float[] start = line.getPosition(), end = line.getCorner();
        tapMiddle(line);
        plan.moveRight();
        assertEquals(10f, plan.getGridSpacing(), 0f);   // from Settings
        plan.setGridSpacing(20f);
        plan.setGridType(1);
        assertEquals(1, plan.getGridType());
        float f = 0.5f / 2.54f;
        assertEquals((end[0] - start[0]) * f, line.getCorner()[0] - line.getPosition()[0], 0.01f);
        plan.undo();   // the move recorded in centimetres at spacing 10 is undone in inches at 20
        assertPoint(start[0] * f, start[1] * f, line.getPosition());
    }

    @Test
    public void dragOnEmptyPlanPansAndTwoFingersZoom() {
        // The item panel is in front: a drag pans instead of drawing.
        drag(w * 0.5f, h * 0.5f, w * 0.6f, h * 0.7f);
        assertEquals(0, plan.getShapes().size());
        assertEquals(-w * 0.1f, MyDalroLiaActivity.screenRect.x(), 0.5f);
        assertEquals(-h * 0.2f, MyDalroLiaActivity.screenRect.y(), 0.5f);
        touch(InputEvent.DOWN, w * 0.45f, h * 0.5f, 0);
        touch(InputEvent.DOWN, w * 0.55f, h * 0.5f, 1);
        touch(InputEvent.MOVE, w * 0.65f, h * 0.5f, 1);
        touch(InputEvent.UP, w * 0.65f, h * 0.5f, 1);
        touch(InputEvent.UP, w * 0.45f, h * 0.5f, 0);
        assertEquals(2f, MyDalroLiaActivity.screenRect.A0(), 0.01f);
        assertEquals(-w * 0.1f, MyDalroLiaActivity.screenRect.x(), 0.5f);
        assertEquals(0, plan.getShapes().size());
    }

    // The tutorial chooser (the editor's menu, Preview), then the tutorial of that mode (0 to 3).
    private void startTutorial(int mode) {
        tapButton(20);
        k4.e_2 menu = activity.n().u().H1();
        for (int i = 0; i < menu.getComponentCount(); i++) {
            if (((o4.a_2) menu.getComponent(i)).N() == 6) {
                float[] b = menu.getComponent(i).sceneBounds();
                tap((b[0] + b[2]) / 2, (b[1] + b[3]) / 2);
            }
        }
        for (int index : new int[]{mode, 100}) {
            Element chooser = activity.n().d().z();
            for (int i = 0; i < chooser.getComponentCount(); i++) {
                if (chooser.getComponent(i) instanceof app.planner.MenuButton && chooser.getComponent(i).getIndex() == index) {
                    app.planner.MenuButton b = (app.planner.MenuButton) chooser.getComponent(i);
                    float[] p = b.toScene(b.getWidth() / 2, b.getHeight() / 2);
                    tap(p[0], p[1]);
                    break;
                }
            }
        }
        assertTrue(activity.n().u() instanceof app.planner.PlannerScreen);
    }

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

    private void assertStep(int script, int step) {
        String name = "tutorial" + script + "Step" + step;
        String text = activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
        assertEquals(name, text, panel(activity.n().d().z()).getText().replace('\n', ' '));
    }

    @Test
    public void theTutorialFollowsTapPanAndZoomOnThePlan() {
        startTutorial(0);
        assertStep(1, 1);
        tap(w * 0.6f, h * 0.5f);
        assertStep(1, 2);
        drag(w * 0.5f, h * 0.5f, w * 0.6f, h * 0.6f);
        assertStep(1, 3);
        touch(InputEvent.DOWN, w * 0.45f, h * 0.5f, 0);
        touch(InputEvent.DOWN, w * 0.55f, h * 0.5f, 1);
        touch(InputEvent.MOVE, w * 0.75f, h * 0.5f, 1);
        touch(InputEvent.UP, w * 0.75f, h * 0.5f, 1);
        touch(InputEvent.UP, w * 0.45f, h * 0.5f, 0);
        assertStep(1, 3);
        touch(InputEvent.DOWN, w * 0.45f, h * 0.5f, 0);
        touch(InputEvent.DOWN, w * 0.75f, h * 0.5f, 1);
        touch(InputEvent.MOVE, w * 0.55f, h * 0.5f, 1);
        touch(InputEvent.UP, w * 0.55f, h * 0.5f, 1);
        touch(InputEvent.UP, w * 0.45f, h * 0.5f, 0);
        assertStep(1, 4);
    }

    @Test
    public void theTutorialFollowsDrawingWithEachTool() {
        startTutorial(1);
        tapButton(3);
        for (int i = 0; i < 6; i++) {
            tapButton(4);
        }
        assertStep(2, 8);
        touch(InputEvent.DOWN, w * 0.4f, h * 0.3f, 0);
        assertStep(2, 9);
        touch(InputEvent.MOVE, w * 0.7f, h * 0.3f, 0);
        assertStep(2, 10);
        touch(InputEvent.UP, w * 0.7f, h * 0.3f, 0);
        assertStep(2, 11);
        for (int tool = 1; tool < 4; tool++) {
            tapButton(4);
            drag(w * 0.4f, h * (0.3f + 0.1f * tool), w * 0.7f, h * (0.3f + 0.1f * tool));
        }
        assertStep(2, 22);
        tapButton(4);
        tap(w * 0.5f, h * 0.8f);   // a label
        assertStep(2, 25);
        tapButton(4);
        tap(w * 0.5f, h * 0.9f);
        tap(w * 0.6f, h * 0.9f);
        assertStep(2, 28);
        touch(InputEvent.DOWN, w * 0.5f, h * 0.9f, 0);
        touch(InputEvent.MOVE, w * 0.7f, h * 0.9f, 0);
        assertStep(2, 29);
        touch(InputEvent.UP, w * 0.7f, h * 0.9f, 0);
        assertStep(2, 30);
    }

    @Test
    public void reportsTheActionsOnlyTheCanvasMakesToItsTutorialListener() {
        final ArrayList<Integer> codes = new ArrayList<>();
        plan.setListener(new app.planner.PlannerScreen(activity, ((PlannerScreen) activity.n().u()).context, 3) {
            @Override
            public void advanceStage(int action) {
                codes.add(action);
            }
        });
        tapButton(3);
        drag(w * 0.35f, h * 0.3f, w * 0.78f, h * 0.3f);
        PathShape line = plan.getShapes().get(0);
        assertEquals("[0, 14, 15, 17]", codes.toString());
        codes.clear();
        tapMiddle(line);
        float[] p = line.getPosition();
        drag(p[0], p[1], p[0], p[1] + 30f);
        p = line.getCorner();
        drag(p[0], p[1], p[0], p[1] - 30f);
        float[] a = line.getPosition(), b = line.getCorner();
        drag((a[0] + b[0]) / 2, (a[1] + b[1]) / 2, (a[0] + b[0]) / 2, (a[1] + b[1]) / 2 + 40f);
        assertEquals("[0, 14, 18, 0, 33, 0, 34, 0, 36]", codes.toString());
        codes.clear();
        plan.deleteSelection();
        idle();
        plan.undo();
        tap(w * 0.5f, h * 0.9f);
        tapMiddle(line);
        tap(w * 0.5f, h * 0.9f);
        assertEquals("[22, 0, 14, 0, 14, 18, 0, 37]", codes.toString());

        plan.setShapeMode(1);
        drag(w * 0.4f, h * 0.6f, w * 0.7f, h * 0.6f);
        ArcShape arc = (ArcShape) plan.getShapes().get(1);
        float radius = arc.getRadius();
        codes.clear();
        p = arc.getPosition();
        tap(p[0], p[1]);
        float[] c = arc.getCorner();
        drag(c[0], c[1] + radius, c[0], c[1] + radius + 20f);   // the middle of the half circle sets the radius
        assertEquals(radius + 20f, arc.getRadius(), 0.5f);
        p = arc.getOffset();
        drag(p[0], p[1], p[0], p[1] + 30f);   // the end point turns the end angle
        assertTrue(arc.getOffset()[1] > p[1] + 10f);
        assertEquals("[0, 14, 19, 0, 34, 0, 35]", codes.toString());
    }
}
