/*
 * Drives the real plan editor through AppDriver to check three things: a saved plan loads back to
 * the same shapes, an object's group survives loading, saving and undo as one unit, and malformed
 * documents are refused while the canvas stays as it was. setUp opens a new plan with the drawing
 * tool active. draw() then replays one drag in a chosen shape mode, and shapes() snapshots every
 * shape so two snapshots can be compared after a round trip. doc() and line() build small
 * documents by hand for the loading tests.
 */
package app.planner2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torravia.myroomplannerlibrary.MyDalroLiaActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.planner.AppDriver;
import app.projects.Geometry;
import app.res.ViewIds;
import app.toolbar.GroupNode;
import app.toolbar.LabelShape;
import app.toolbar.PathShape;
import app.toolbar.PlanContext;
import f6.Color;
import z4.InputEvent;

/**
 * Saving and loading through the plan canvas of the real plan editor, with the files the app
 * writes and reads (points in centimetres: one grid square is 10 cm by default).
 */
@RunWith(RobolectricTestRunner.class)
public class PlanFilesTest {
    private AppDriver app;
    private PlanContext plan;
    /**
     * Width and height of the activity's screen rectangle; every drag and tap below is placed at a
     * fraction of them.
     */
    private float w, h;

    @Before
    public void setUp() {
        app = new AppDriver();
        w = MyDalroLiaActivity.screenRect.F();
        h = MyDalroLiaActivity.screenRect.getHeight();
        app.openEditor(true);   // Create: the plans editor
        app.click(app.dialog(), ViewIds.okButton);   // New
        plan = app.plan();
        app.tapButton(3);   // the tool panel: drags draw
    }

    private static String doc(String layer) {
        return "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>\n"
                + "<MyDalroLiaDocument XMLVersion=\"1\"><DocumentType>0</DocumentType><DocumentName>Chair</DocumentName>"
                + "<DocumentVersion>1</DocumentVersion><AuthorName>Ann</AuthorName><Category>Seats</Category>"
                + "<DateModified>Thu Dec 17 00:00:00 UTC 2026</DateModified><Layer>" + layer + "</Layer></MyDalroLiaDocument>";
    }

    /**
     * One red line from x1 to x2 at y 0 with thickness 4, in document units. The error cases
     * remove or change a single attribute by string replacement.
     */
    private static String line(float x1, float x2) {
        return "<Element ElementTypeID=\"0\" X1=\"" + x1 + "\" Y1=\"0.0\" X2=\"" + x2 + "\" Y2=\"0.0\" ColourRed=\"1.0\""
                + " ColourGreen=\"0.0\" ColourBlue=\"0.0\" ColourAlpha=\"1.0\" Thickness=\"4.0\" RotationAngle=\"0.0\"/>";
    }

    private String write(String name, String text) throws Exception {
        File file = new File(app.activity.getFilesDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file.getAbsolutePath();
    }

    private void draw(int tool, float x1, float y1, float x2, float y2) {
        plan.setShapeMode(tool);
        // DOWN, MOVE and UP at the given points make one drag from the first point to the second.
        // idle() runs before the next shape or read.
        app.activity.n().onTouch(new InputEvent(InputEvent.DOWN, x1, y1));
        app.activity.n().onTouch(new InputEvent(InputEvent.MOVE, x2, y2));
        app.activity.n().onTouch(new InputEvent(InputEvent.UP, x2, y2));
        app.idle();
    }

    // Every shape's type, points (less the first shape's start), colour, width, rotation and text.
    private ArrayList<Object> shapes() {
        ArrayList<Object> rows = new ArrayList<>();
        // Points are taken relative to the first shape's start, so a plan loaded at another canvas
        // position still compares equal. get(0) needs at least one shape.
        float[] o = plan.getShapes().get(0).getPosition();
        for (PathShape s : plan.getShapes()) {
            Color c = s.getColor();
            float[] a = s.getPosition(), b = s.getCorner(), m = s.getOffset();
            // For types divisible by 3 (0, 3, 6) the offset point is stored as zero and not
            // compared; types 1 and 2 keep it, relative to the same origin.
            rows.add(new float[]{s.getType(), a[0] - o[0], a[1] - o[1], b[0] - o[0], b[1] - o[1], s.getType() % 3 == 0 ? 0 : m[0] - o[0],
                    s.getType() % 3 == 0 ? 0 : m[1] - o[1], c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha(), s.getScale(), s.getRotation()});
            // Each shape adds two rows, the float row and then its label text (empty for other
            // shapes), so the comparison loop steps by two.
            rows.add(s instanceof LabelShape ? ((LabelShape) s).getText() : "");
        }
        return rows;
    }

    @Test
    public void aSavedPlanLoadsBackToTheSameShapes() {
        plan.setPlanColor(new Color(0.5f, 0.25f, 1f, 1f));
        draw(0, w * 0.4f, h * 0.2f, w * 0.7f, h * 0.25f);
        plan.setStrokeWidth(6f);
        draw(1, w * 0.4f, h * 0.35f, w * 0.7f, h * 0.35f);
        draw(2, w * 0.4f, h * 0.5f, w * 0.7f, h * 0.55f);
        draw(3, w * 0.4f, h * 0.65f, w * 0.7f, h * 0.6f);
        draw(6, w * 0.4f, h * 0.8f, w * 0.4f, h * 0.8f);
        // Mode 6 was drawn fifth, so index 4 is the label. Tapping 5 pixels inside its corner must
        // select it before its text and rotation can be changed.
        LabelShape label = (LabelShape) plan.getShapes().get(4);
        app.tap(label.getX() + 5f, label.getY() + 5f);
        assertSame(label, plan.getSelectedShape());
        plan.setSelectedText("Door");
        plan.rotateClockwise();
        app.tap(w * 0.4f, h * 0.95f);   // deselect
        ArrayList<Object> saved = shapes();

        plan.savePlan(1, "Room", "Ann", "Home", 3, null);
        // Type 1 saves under plans with the name built as name_category_author_type_version, so
        // savePlan(1, "Room", author, "Home", 3, null) gives Room_Home_..._1_3.xml.
        File file = new File(DalroLiaStrings.text + "/plans/Room_Home_Ann_1_3.xml");
        assertTrue(file.exists());
        // Clearing first means every shape seen afterwards came from the file.
        plan.clear();
        plan.loadPlan(file.getAbsolutePath());
        ArrayList<Object> loaded = shapes();
        assertEquals(saved.size(), loaded.size());
        for (int i = 0; i < saved.size(); i += 2) {
            // A tolerance of 0.05 allows for float rounding through the saved text.
            assertArrayEquals((float[]) saved.get(i), (float[]) loaded.get(i), 0.05f);
            assertEquals(saved.get(i + 1), loaded.get(i + 1));
        }
    }

    @Test
    public void loadingAnObjectAddsItsShapesWithTheirGroupAsOneChangeAndSavingKeepsTheGroup() throws Exception {
        draw(0, w * 0.4f, h * 0.2f, w * 0.7f, h * 0.2f);
        // The object holds a group of two lines (0 to 50 and 0 to 30) and one loose line from 100
        // to 150. With the line already drawn, the plan should then hold four shapes, with the
        // grouped lines at indexes 1 and 2.
        String chair = write("chair.xml", doc("<ElementGroup RotationAngle=\"0.0\">" + line(0f, 50f) + line(0f, 30f)
                + "</ElementGroup>" + line(100f, 150f)));
        plan.loadObject(chair);
        ArrayList<PathShape> shapes = plan.getShapes();
        assertEquals(4, shapes.size());
        GroupNode group = shapes.get(1).getGroup();
        assertNotNull(group);
        assertSame(group, shapes.get(2).getGroup());
        // Document centimetres scale by getOffsetX() * 5 / 10 pixels. With an offset of 20 that is
        // 10 pixels per cm: the 50 cm line spans 500 pixels, and the loose line starts 1000 pixels
        // right of the group's first line.
        float pixelsPerCm = Geometry.getOffsetX() * 5f / 10f;
        assertEquals(50f * pixelsPerCm, shapes.get(1).getCorner()[0] - shapes.get(1).getPosition()[0], 0.01f);
        assertEquals(100f * pixelsPerCm, shapes.get(3).getPosition()[0] - shapes.get(1).getPosition()[0], 0.01f);

        float[] p = shapes.get(2).getCorner();
        // A tap just left of the shorter grouped line's end must select the whole group, not the
        // single line.
        app.tap(p[0] - 5f, p[1]);
        assertSame(group, plan.getSelectedShape());
        plan.moveDown();
        // Both grouped lines began at y 0, so equal y after moveDown shows the move reached both
        // children.
        assertEquals(shapes.get(1).getPosition()[1], shapes.get(2).getPosition()[1], 0.01f);
        plan.savePlan(0, "Desk", "Bo", "Office", 1, null);
        // Type 0 saves under objects rather than plans, with the same name pattern.
        plan.loadPlan(DalroLiaStrings.text + "/objects/Desk_Office_Bo_0_1.xml");
        shapes = plan.getShapes();
        assertEquals(4, shapes.size());
        assertNotNull(shapes.get(0).getGroup());   // the group is read back first
        assertSame(shapes.get(0).getGroup(), shapes.get(1).getGroup());

        plan.clear();
        plan.loadObject(chair);
        // After clear, loadObject adds three shapes, and one undo must remove all of them.
        plan.undo();   // the whole object goes at once
        app.idle();
        assertEquals(0, plan.getShapes().size());

        GroupNode outer = new GroupNode();
        outer.addChild(group);   // a group as the first child of another
        // A new group is expected to report the position of its first child.
        assertArrayEquals(group.getPosition(), outer.getPosition(), 0f);
    }

    @Test
    public void aDocumentWithAnErrorIsRefusedAndLeavesThePlan() throws Exception {
        draw(0, w * 0.4f, h * 0.2f, w * 0.7f, h * 0.2f);
        // Each pair is a document and the exact message the handler must throw: a missing X2,
        // element type 4, and document type 5.
        String[][] bad = {
            {doc(line(0f, 50f).replace(" X2=\"50.0\"", "")), "No x2 value"},
            {doc(line(0f, 50f).replace("ElementTypeID=\"0\"", "ElementTypeID=\"4\"")), "Invalid elementTypeID"},
            {doc(line(0f, 50f)).replace("<DocumentType>0<", "<DocumentType>5<"), "Doctype Incorrect!"},
        };
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        for (String[] test : bad) {
            String path = write("bad.xml", test[0]);
            try {
                // Parsing directly with ScaledPlanXmlHandler shows the exception and its message,
                // which loadPlan and loadObject do not pass on.
                factory.newSAXParser().parse(new File(path), new ScaledPlanXmlHandler(app.activity, plan, null));
                fail(test[1]);
            } catch (DalroLiaParseException e) {
                assertEquals(test[1], e.getMessage());
            }
            // Both loaders must return without throwing on the bad file, and the single line drawn
            // at the start must still be the only shape.
            plan.loadPlan(path);
            plan.loadObject(path);
            assertEquals(1, plan.getShapes().size());
        }
    }
}
