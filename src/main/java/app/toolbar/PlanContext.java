package app.toolbar;

import android.util.Log;

import com.torravia.myroomplannerlibrary.MyDalroLiaActivity;

import app.planner2.DalroLiaParseException;
import app.planner2.PlanFileWriter;
import app.planner2.ScaledPlanXmlHandler;
import app.projects.Colors;
import app.projects.Geometry;
import app.projects.Settings;
import app.text.TextNode;
import f6.Color;
import g4.Element;
import i4.LineShape;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import shape.RectShape;
import z4.InputEvent;

/**
 * The plan canvas: a transparent rectangle placed over the view that holds the plan's shapes and
 * its grid, takes the touches that draw, select, edit and pan, and keeps the undo and redo
 * history. Shape points are in its own coordinates (plan pixels); one grid square is
 * getGridPitch() pixels and stands for gridSpacing centimetres (grid type 0) or inches (type 1).
 * <p>
 * Touches: while the tool panel is in front, a drag draws with the current tool and a tap on a
 * shape selects it; otherwise a tap selects the shape under it. With a selection, a drag that
 * starts on one of its handles moves that point, a drag on the shape moves it, and a tap on empty
 * plan deselects it. A drag on empty plan pans the view and two fingers zoom it.
 */
public class PlanContext extends RectShape implements SceneNode.CollisionHandler, SceneNode.ShapeVisitor {

    // Degrees that one press of a rotate button turns the selection; positive is clockwise.
    public static final float DEFAULT_ROTATION_SPEED = 15.0f;
    private static final String DEFAULT_LABEL = "Label";
    private static final float MIN_ZOOM = 0.25f;
    private static final float MAX_ZOOM = 4.0f;

    // What the finger that went down first is doing.
    private static final int NONE = 0, TAP = 1, PAN = 2, DRAW = 3, MOVE = 4, HANDLE = 5, PINCH = 6, DONE = 7;

    private MyDalroLiaActivity activity;
    private PlannerScreen host;
    private app.planner.PlannerScreen listener;
    private ArrayList<PathShape> shapes = new ArrayList<>();
    private PathShape selected;
    private int shapeMode = 0;
    private float strokeWidth = 4.0f;
    private Color planColor = Colors.defaultColor;
    private int gridType = Settings.getGridUnits();
    private float gridSpacing = Settings.getMinorGridSpacing();
    private ArrayList<AnimationStep> undoSteps = new ArrayList<>();
    private ArrayList<AnimationStep> redoSteps = new ArrayList<>();
    private boolean suspended = false;
    private Element grid = new Element();
    private float[] gridBounds;
    private TextNode header;

    private int gesture = NONE;
    private int gesturePointer;
    private HashMap<Integer, float[]> fingers = new HashMap<>();
    private float downX, downY, lastX, lastY, downScreenX, downScreenY;
    private boolean moved;
    private Furniture preview;
    private int handle;
    private float[] handleStart, handleValue;
    private float pinchDistance, pinchZoom;

    public PlanContext(float x, float y, float w, float h, PlannerScreen host, MyDalroLiaActivity activity) {
        super(x, y, w, h, activity.s());
        this.host = host;
        this.activity = activity;
        R0(grid);
        header = new TextNode(0, 0, activity.blueText, "", 48, activity.s());
        header.setVisible(false);
        R0(header);
    }

    /**
     * A canvas with no host only shows shapes and the grid: it is never selected or drawn on.
     */
    public PlanContext(float x, float y, float w, float h, MyDalroLiaActivity activity) {
        this(x, y, w, h, null, activity);
    }

    public void setOffset(float x, float y) {
        t(x, y);
    }

    /**
     * A fresh plan: no shapes, no selection, no history, the line tool and the grid for the view.
     */
    public void reset() {
        clear();
        setShapeMode(0);
        refresh();
    }

    /**
     * Lays the grid and the coordinate header out over the part of the plan in view.
     */
    public void refresh() {
        float[] view = getView();
        float pitch = getGridPitch();
        float[] bounds = {(float) Math.floor(view[0] / pitch), (float) Math.floor(view[1] / pitch),
                (float) Math.ceil(view[2] / pitch), (float) Math.ceil(view[3] / pitch), pitch};
        if (gridBounds == null || !java.util.Arrays.equals(bounds, gridBounds)) {
            gridBounds = bounds;
            grid.X0();
            for (float gx = bounds[0]; gx <= bounds[2]; gx++) {
                grid.R0(new LineShape(gx * pitch, bounds[1] * pitch, gx * pitch, bounds[3] * pitch, 1.0f, activity.s()));
            }
            for (float gy = bounds[1]; gy <= bounds[3]; gy++) {
                grid.R0(new LineShape(bounds[0] * pitch, gy * pitch, bounds[2] * pitch, gy * pitch, 1.0f, activity.s()));
            }
        }
        header.t(view[0], view[1]);
    }

    /**
     * Removes every shape at once and forgets the selection and the history.
     */
    public void clear() {
        cancelGesture();
        if (selected != null) {
            deselect();
        }
        for (PathShape shape : shapes) {
            shape.Y0();
        }
        shapes.clear();
        undoSteps.clear();
        redoSteps.clear();
    }

    public void release() {
        Y0();
    }

    /**
     * While suspended (the preview) the canvas takes no touches and shows no selection.
     */
    public void suspend() {
        cancelGesture();
        if (selected != null) {
            deselect();
        }
        suspended = true;
    }

    public void resume() {
        suspended = false;
    }

    /**
     * The tutorial screen that is told the actions only the canvas makes (see report).
     */
    public void setListener(app.planner.PlannerScreen tutorial) {
        this.listener = tutorial;
    }

    /**
     * 0 line, 1 arc, 2 curve, 3 straight line element, 6 label, 4 the point tool, whose read-out
     * shows in a header at the top of the view.
     */
    public void setShapeMode(int mode) {
        shapeMode = mode;
        header.setVisible(mode == 4);
    }

    public int getShapeMode() {
        return shapeMode;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setPlanColor(Color color) {
        planColor = color;
    }

    public PathShape getSelectedShape() {
        return selected;
    }

    /**
     * A group answers with its first shape's colour and width.
     */
    public Color getSelectedColor() {
        return selected == null ? null : leaves(selected).get(0).getColor();
    }

    public void setSelectedColor(Color color) {
        if (selected == null) {
            return;
        }
        AnimationStep step = null;
        for (PathShape shape : leaves(selected)) {
            Color old = shape.getColor();
            step = chain(step, new AnimationStep(4, shape, this, this, floats(old.getRed(), old.getGreen(), old.getBlue(), old.getAlpha()),
                    floats(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()), gridType, gridSpacing));
            shape.setColor(color);
        }
        record(step);
    }

    public float getSelectedLineWidth() {
        return selected == null ? 0f : leaves(selected).get(0).getScale();
    }

    public void setSelectedLineWidth(float width) {
        if (selected == null) {
            return;
        }
        AnimationStep step = null;
        for (PathShape shape : leaves(selected)) {
            step = chain(step, new AnimationStep(5, shape, this, this, floats(shape.getScale()), floats(width), gridType, gridSpacing));
            shape.setScale(width);
        }
        record(step);
    }

    /**
     * Sets the text of the selected label.
     */
    public void setSelectedText(String text) {
        if (selected == null || selected.getType() != 6) {
            return;
        }
        LabelShape label = (LabelShape) selected;
        ArrayList<String> old = new ArrayList<>();
        old.add(label.getText());
        ArrayList<String> now = new ArrayList<>();
        now.add(text);
        AnimationStep step = new AnimationStep(6, label, this, this, old, now, gridType, gridSpacing);
        label.setText(text);
        record(step);
    }

    /**
     * Removes the selection (a group with all its shapes); undo brings it back.
     */
    public void deleteSelection() {
        if (selected == null) {
            return;
        }
        PathShape shape = selected;
        deselect();
        AnimationStep step = new AnimationStep(1, shape, this, this, null, null, gridType, gridSpacing);
        shape.accept(this);
        record(step);
    }

    // The arrows move the selection by one grid square.
    public void moveLeft() {
        moveSelection(-getGridPitch(), 0f);
    }

    public void moveRight() {
        moveSelection(getGridPitch(), 0f);
    }

    public void moveUp() {
        moveSelection(0f, -getGridPitch());
    }

    public void moveDown() {
        moveSelection(0f, getGridPitch());
    }

    public void rotateClockwise() {
        rotateSelection(DEFAULT_ROTATION_SPEED);
    }

    public void rotateCounterClockwise() {
        rotateSelection(-DEFAULT_ROTATION_SPEED);
    }

    /**
     * Takes back the last change; undoing a deletion reports action 22.
     */
    public void undo() {
        if (undoSteps.isEmpty()) {
            return;
        }
        AnimationStep step = undoSteps.remove(undoSteps.size() - 1);
        if (step.getType() == 0 && selected != null) {
            deselect();
        }
        step.applyEnd();
        redoSteps.add(step);
        notifyHistory();
        reshowSelection();
        if (step.getType() == 1) {
            report(22);
        }
    }

    public void redo() {
        if (redoSteps.isEmpty()) {
            return;
        }
        AnimationStep step = redoSteps.remove(redoSteps.size() - 1);
        if (step.getType() == 1 && selected != null) {
            deselect();
        }
        step.applyStart();
        undoSteps.add(step);
        notifyHistory();
        reshowSelection();
    }

    // Tells the screen of the selection again, so its edit panel shows the shape's values now.
    private void reshowSelection() {
        if (selected != null && host != null) {
            host.onShapeSelected(selected);
        }
    }

    /**
     * 0 centimetres, 1 inches. The shapes keep their real size, so they are scaled by the change.
     */
    public void setGridType(int type) {
        rescale(type, gridSpacing);
    }

    public int getGridType() {
        return gridType;
    }

    /**
     * Centimetres or inches per grid square; the shapes keep their real size.
     */
    public void setGridSpacing(float spacing) {
        rescale(gridType, spacing);
    }

    public float getGridSpacing() {
        return gridSpacing;
    }

    /**
     * Writes every shape and group to <storage>/plans/ (docType 1) or objects/ as
     * name_category_author_type_version.xml, its points in centimetres.
     */
    public void savePlan(int docType, String name, String author, String category, int version, String loadedFile) {
        PlanFileWriter writer = new PlanFileWriter();
        writer.setDocumentType(docType);
        writer.setDocumentName(name);
        writer.setAuthorName(author);
        writer.setCategory(category);
        writer.setDocumentVersion(version);
        writer.setDateModified(new Date());
        writer.setScaleX(centimetresPerPixel());
        writer.setScaleY(centimetresPerPixel());
        for (PathShape shape : shapes) {
            if (shape.hasGroup()) {
                writer.addGroup(shape.getGroup());
            } else {
                writer.addElement(shape);
            }
        }
        writer.save(activity, author);
    }

    /**
     * Replaces the plan with the document's shapes and groups, centred in the view; a file that
     * cannot be read leaves the plan as it was.
     */
    public void loadPlan(String path) {
        ArrayList<PathShape> loaded = read(path);
        if (loaded == null) {
            return;
        }
        boolean hadHistory = !undoSteps.isEmpty() || !redoSteps.isEmpty();
        clear();
        for (PathShape shape : loaded) {
            shape.acceptVisitor(this);
        }
        if (hadHistory) {
            notifyHistory();
        }
    }

    /**
     * Adds the object's shapes and groups to the plan, centred in the view, as one change.
     */
    public void loadObject(String path) {
        ArrayList<PathShape> loaded = read(path);
        if (loaded == null) {
            return;
        }
        AnimationStep step = null;
        for (PathShape shape : loaded) {
            shape.acceptVisitor(this);
            step = chain(step, new AnimationStep(0, shape, this, this, null, null, gridType, gridSpacing));
        }
        record(step);
    }

    /**
     * Adds a shape from points in grid squares from the middle of the view, in the file's order
     * (an arc's second point is its centre, a curve's third its middle); p3 may be null.
     */
    public void addShape(int type, float[] p1, float[] p2, float[] p3) {
        float pitch = getGridPitch();
        float[] view = getView();
        float cx = (view[0] + view[2]) / 2f, cy = (view[1] + view[3]) / 2f;
        float[] third = p3 == null ? new float[]{0f, 0f} : p3;
        PathShape shape = newShape(type, cx + p1[0] * pitch, cy + p1[1] * pitch, cx + p2[0] * pitch, cy + p2[1] * pitch,
                cx + third[0] * pitch, cy + third[1] * pitch);
        if (shape != null) {
            place(shape);
        }
    }

    /**
     * The shapes of the plan, a group's shapes one by one, as a copy.
     */
    public ArrayList<PathShape> getShapes() {
        return new ArrayList<>(shapes);
    }

    @Override
    public void addShape(PathShape shape) {
        if (!shapes.contains(shape)) {
            shapes.add(shape);
        }
        R0(shape);
    }

    @Override
    public void removeShape(PathShape shape) {
        shapes.remove(shape);
        shape.Y0();
    }

    /**
     * Height of the point tool's read-out at the top of the view; 0 while another tool is on.
     */
    public float getHeaderHeight() {
        return header.isVisible() ? header.S() : 0f;
    }

    /**
     * A tapped shape selects itself through here (a grouped shape selects its group).
     */
    @Override
    public boolean onEvent(PathShape caller, InputEvent event) {
        select(caller.hasGroup() ? caller.getGroup() : caller);
        return true;
    }

    // The canvas has no edge: it takes every touch that reaches it, unless it has no host or is
    // suspended.
    @Override
    public boolean containsPoint(float x, float y) {
        return host != null && !suspended;
    }

    @Override
    public boolean onTouch(InputEvent event, float x, float y) {
        if (host == null || suspended) {
            return false;
        }
        int id = event.getPointerID();
        if (event.isDown()) {
            fingers.put(id, new float[]{event.getX(), event.getY()});
            if (fingers.size() == 1) {
                down(id, event, x, y);
            } else if (fingers.size() == 2 && gesture != DONE) {
                startPinch();
            }
        } else if (event.isMove()) {
            if (fingers.containsKey(id)) {
                fingers.put(id, new float[]{event.getX(), event.getY()});
            }
            if (gesture == PINCH) {
                pinch();
            } else if (id == gesturePointer) {
                drag(event, x, y);
            }
        } else if (event.isUp()) {
            fingers.remove(id);
            if (gesture == PINCH) {
                endPinch();
            } else if (id == gesturePointer) {
                up(event, x, y);
            }
            if (fingers.isEmpty()) {
                gesture = NONE;
            }
        }
        return true;
    }

    private void down(int id, InputEvent event, float x, float y) {
        gesturePointer = id;
        downX = lastX = x;
        downY = lastY = y;
        downScreenX = event.getX();
        downScreenY = event.getY();
        moved = false;
        report(0);
        if (selected != null) {
            handle = findHandle(selected, x, y);
            if (handle > 0) {
                handleStart = handleValue(selected, handle, handlePoint(selected, handle));
                handleValue = handleStart;
                gesture = HANDLE;
            } else if (selected.containsPoint(x, y)) {
                gesture = MOVE;
            } else {
                gesture = TAP;
            }
        } else if (isDrawing()) {
            gesture = DRAW;
            report(14);
            if (shapeMode == 4) {
                showPoint(x, y);
            }
        } else {
            gesture = TAP;
        }
    }

    private void drag(InputEvent event, float x, float y) {
        if (!moved && Math.hypot(event.getX() - downScreenX, event.getY() - downScreenY) > Geometry.textSize) {
            moved = true;
            if (gesture == DRAW) {
                report(shapeMode == 4 ? 13 : 15);
            }
        }
        if (!moved) {
            return;
        }
        switch (gesture) {
            case TAP:
                gesture = PAN;
                // A tap that moves is a pan.
            case PAN:
                // The plan point under the finger stays under it.
                z3.c_2 camera = MyDalroLiaActivity.screenRect;
                camera.h0(camera.x() - (x - downX), camera.y() - (y - downY));
                refresh();
                return;
            case DRAW:
                if (shapeMode == 4) {
                    showPoint(x, y);
                } else if (shapeMode != 6) {
                    if (preview == null) {
                        preview = new Furniture(downX, downY, x, y, strokeWidth, activity);
                        preview.setColor(planColor);
                        R0(preview);
                    }
                    preview.setCoords(downX, downY, x, y);
                }
                break;
            case MOVE:
                selected.translate(x - lastX, y - lastY);
                break;
            case HANDLE:
                handleValue = handleValue(selected, handle, new float[]{x, y});
                selected.transform(handle, handleValue);
                break;
        }
        lastX = x;
        lastY = y;
    }

    private void up(InputEvent event, float x, float y) {
        drag(event, x, y);
        int was = gesture;
        gesture = DONE;
        removePreview();
        switch (was) {
            case PAN:
                report(1);
                break;
            case TAP:
                tap(event, x, y);
                break;
            case DRAW:
                // A tap on a shape selects it, with any tool but the point tool.
                if (moved || shapeMode == 4 || (shapeMode == 6 && shapeAt(x, y) == null)) {
                    finishDrawing(x, y);
                } else {
                    tap(event, x, y);
                }
                break;
            case MOVE:
            case HANDLE:
                endEdit(was);
                break;
        }
    }

    // A drag of the selection or of one of its handles is one change: 36, or 33 to 35 for
    // handles 1 to 3.
    private void endEdit(int was) {
        if (!moved) {
            return;
        }
        if (was == MOVE) {
            record(new AnimationStep(2, selected, this, this, floats(lastX - downX, lastY - downY), null, gridType, gridSpacing));
            report(36);
        } else {
            record(new AnimationStep(6 + handle, selected, this, this, floats(handleStart), floats(handleValue), gridType, gridSpacing));
            report(32 + handle);
        }
    }

    // A tap selects the topmost shape under it, through the shape's own touch callback, or
    // deselects on empty plan.
    private void tap(InputEvent event, float x, float y) {
        PathShape shape = shapeAt(x, y);
        if (shape != null) {
            shape.onTouch(event, x, y);
        } else if (selected != null) {
            deselect();
            report(37);
        }
    }

    private PathShape shapeAt(float x, float y) {
        for (int i = shapes.size() - 1; i >= 0; i--) {
            if (shapes.get(i).containsPoint(x, y)) {
                return shapes.get(i);
            }
        }
        return null;
    }

    private void finishDrawing(float x, float y) {
        PathShape shape = null;
        switch (shapeMode) {
            case 0:
            case 3:
                shape = newShape(shapeMode, downX, downY, x, y, 0f, 0f);
                break;
            case 1:
                // A half circle from the start to the end, its centre halfway.
                shape = newShape(1, downX, downY, (downX + x) / 2f, (downY + y) / 2f, x, y);
                break;
            case 2:
                // Bent to the side by a quarter of its length; its handles shape it.
                shape = newShape(2, downX, downY, x, y, (downX + x) / 2f + (y - downY) / 4f, (downY + y) / 2f - (x - downX) / 4f);
                break;
            case 6:
                shape = newShape(6, downX, downY, 0f, 0f, 0f, 0f);
                break;
            case 4:
                showPoint(x, y);
                break;
        }
        if (shape != null) {
            place(shape);
        }
        report(17);
    }

    /**
     * A new shape in the current width and colour, from points in the file's order.
     */
    private PathShape newShape(int type, float x1, float y1, float x2, float y2, float x3, float y3) {
        PathShape shape;
        switch (type) {
            case 0:
                shape = new Furniture(x1, y1, x2, y2, strokeWidth, activity, this);
                break;
            case 1:
                shape = new ArcShape(x1, y1, x2, y2, x3, y3, strokeWidth, activity, this);
                break;
            case 2:
                shape = new BezierShape(x1, y1, x3, y3, x2, y2, strokeWidth, activity, this);
                break;
            case 3:
                shape = new LineElement(x1, y1, x2, y2, strokeWidth, activity, this);
                break;
            case 6:
                shape = new LabelShape(x1, y1, DEFAULT_LABEL, strokeWidth, activity);
                shape.listener = this;
                break;
            default:
                return null;
        }
        shape.setColor(planColor);
        shape.setManager(host);
        return shape;
    }

    private void place(PathShape shape) {
        shape.acceptVisitor(this);
        record(new AnimationStep(0, shape, this, this, null, null, gridType, gridSpacing));
    }

    private void select(PathShape shape) {
        if (shape == selected) {
            return;
        }
        if (selected != null) {
            deselect();
        }
        selected = shape;
        shape.select();
        report(shape.getType() == 1 ? 19 : shape.getType() == 2 ? 20 : 18);
    }

    private void deselect() {
        PathShape shape = selected;
        selected = null;
        shape.endEditing();
    }

    private void moveSelection(float dx, float dy) {
        if (selected == null) {
            return;
        }
        selected.translate(dx, dy);
        record(new AnimationStep(2, selected, this, this, floats(dx, dy), null, gridType, gridSpacing));
    }

    private void rotateSelection(float degrees) {
        if (selected == null) {
            return;
        }
        selected.rotate(degrees);
        record(new AnimationStep(3, selected, this, this, floats(degrees), null, gridType, gridSpacing));
    }

    // Handles: a line's or a label's two points, a curve's start, end and middle, an arc's start,
    // middle and end. A group has none.
    private int findHandle(PathShape shape, float x, float y) {
        int count = shape.getType() == 1 || shape.getType() == 2 ? 3 : shape.getType() == 5 ? 0 : 2;
        for (int i = 1; i <= count; i++) {
            float[] p = handlePoint(shape, i);
            if (Math.hypot(p[0] - x, p[1] - y) <= 2 * Geometry.textSize) {
                return i;
            }
        }
        return 0;
    }

    private float[] handlePoint(PathShape shape, int which) {
        if (shape.getType() == 1) {
            float[] centre = shape.getCorner();
            if (which == 2) {
                float start = angle(centre, shape.getPosition());
                float end = angle(centre, shape.getOffset());
                while (end <= start) {
                    end += 360f;
                }
                double middle = Math.toRadians((start + end) / 2f);
                float radius = ((ArcShape) shape).getRadius();
                return new float[]{(float) (centre[0] + radius * Math.cos(middle)), (float) (centre[1] - radius * Math.sin(middle))};
            }
            return which == 1 ? shape.getPosition() : shape.getOffset();
        }
        return which == 1 ? shape.getPosition() : which == 2 ? shape.getCorner() : shape.getOffset();
    }

    // What transform takes for a handle at point p: the point itself, or for an arc the start
    // angle, the radius or the end angle.
    private float[] handleValue(PathShape shape, int which, float[] p) {
        if (shape.getType() != 1) {
            return new float[]{p[0], p[1]};
        }
        float[] centre = shape.getCorner();
        if (which == 2) {
            return new float[]{(float) Math.hypot(p[0] - centre[0], p[1] - centre[1]), 0f};
        }
        return new float[]{angle(centre, p), 0f};
    }

    // Degrees counter-clockwise with y up, as ArcShape measures its angles.
    private static float angle(float[] centre, float[] p) {
        return (float) Math.toDegrees(Math.atan2(centre[1] - p[1], p[0] - centre[0]));
    }

    private void startPinch() {
        if (gesture == MOVE || gesture == HANDLE) {
            endEdit(gesture);
        }
        removePreview();
        float[][] two = fingers.values().toArray(new float[0][]);
        pinchDistance = (float) Math.hypot(two[0][0] - two[1][0], two[0][1] - two[1][1]);
        pinchZoom = MyDalroLiaActivity.screenRect.A0();
        gesture = PINCH;
    }

    private void pinch() {
        float[][] two = fingers.values().toArray(new float[0][]);
        if (two.length < 2 || pinchDistance == 0f) {
            return;
        }
        float zoom = pinchZoom * (float) Math.hypot(two[0][0] - two[1][0], two[0][1] - two[1][1]) / pinchDistance;
        MyDalroLiaActivity.screenRect.B0(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
        refresh();
    }

    // Zooming in reports 2, zooming out 3.
    private void endPinch() {
        float zoom = MyDalroLiaActivity.screenRect.A0();
        if (zoom > pinchZoom) {
            report(2);
        } else if (zoom < pinchZoom) {
            report(3);
        }
        gesture = DONE;
    }

    private void cancelGesture() {
        removePreview();
        fingers.clear();
        gesture = NONE;
    }

    private void removePreview() {
        if (preview != null) {
            preview.Y0();
            preview = null;
        }
    }

    private boolean isDrawing() {
        return MyDalroLiaActivity.screenRect.z() instanceof ToolPanel;
    }

    // The point tool's read-out, in the grid's unit.
    private void showPoint(float x, float y) {
        float unit = gridSpacing / getGridPitch();
        header.setText(String.format(Locale.US, "( %.1f, %.1f )", x * unit, y * unit));
    }

    private void record(AnimationStep step) {
        if (step == null) {
            return;
        }
        undoSteps.add(step);
        redoSteps.clear();
        notifyHistory();
    }

    private void notifyHistory() {
        if (host != null) {
            host.onScrolled(undoSteps.size(), redoSteps.size());
        }
    }

    private void report(int action) {
        if (listener != null) {
            listener.advanceStage(action);
        }
    }

    /**
     * Moves the grid to the given type and spacing and scales every shape by the factor that keeps
     * its real size, as AnimationStep converts its lengths.
     */
    private void rescale(int type, float spacing) {
        float factor = gridSpacing / spacing;
        if (type != gridType) {
            factor *= gridType == 0 ? 0.39370078f : 2.54f;
        }
        gridType = type;
        gridSpacing = spacing;
        if (factor != 1f) {
            ArrayList<GroupNode> groups = new ArrayList<>();
            for (PathShape shape : shapes) {
                if (!shape.hasGroup()) {
                    shape.scale(factor);
                } else if (!groups.contains(shape.getGroup())) {
                    groups.add(shape.getGroup());
                    shape.getGroup().scale(factor);
                }
            }
        }
    }

    /**
     * Pixels of one grid square: 5 mm of the screen.
     */
    private float getGridPitch() {
        return Geometry.getOffsetX() > 0f ? Geometry.getOffsetX() * 5f : 20f;
    }

    private float centimetresPerPixel() {
        return gridSpacing * (gridType == 1 ? 2.54f : 1f) / getGridPitch();
    }

    /**
     * The document's groups, then its loose shapes (the file's order), moved so that the middle of
     * their end points is the middle of the view; null when the file cannot be read.
     */
    private ArrayList<PathShape> read(String path) {
        ScaledPlanXmlHandler handler = new ScaledPlanXmlHandler(activity, this, host);
        handler.setScaleX(1f / centimetresPerPixel());
        handler.setScaleY(1f / centimetresPerPixel());
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Without namespaces the parser reports no local names, which the handler reads.
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(new File(path), handler);
        } catch (DalroLiaParseException e) {
            Log.e("PlanContext", "not a plan: " + path + ": " + e.getMessage());
            return null;
        } catch (org.xml.sax.SAXException | IOException | NumberFormatException | ParserConfigurationException e) {
            Log.e("PlanContext", "cannot read " + path + ": " + e);
            return null;
        }
        ArrayList<PathShape> loaded = new ArrayList<PathShape>(handler.getDocument().getGroups());
        loaded.addAll(handler.getDocument().getElements());
        float[] box = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (PathShape shape : loaded) {
            float[] xs = shape.getXCoords(), ys = shape.getYCoords();
            box[0] = Math.min(box[0], Math.min(xs[0], xs[1]));
            box[1] = Math.min(box[1], Math.min(ys[0], ys[1]));
            box[2] = Math.max(box[2], Math.max(xs[0], xs[1]));
            box[3] = Math.max(box[3], Math.max(ys[0], ys[1]));
        }
        float[] view = getView();
        for (PathShape shape : loaded) {
            shape.translate((view[0] + view[2] - box[0] - box[2]) / 2f, (view[1] + view[3] - box[1] - box[3]) / 2f);
        }
        return loaded;
    }

    // The part of the plan in view: left, top, right, bottom in plan coordinates.
    private float[] getView() {
        z3.c_2 camera = MyDalroLiaActivity.screenRect;
        if (camera == null) {
            return new float[]{0f, 0f, getWidth(), getHeight()};
        }
        return new float[]{camera.I() - getX(), camera.K() - getY(), camera.H() - getX(), camera.J() - getY()};
    }

    private static List<PathShape> leaves(PathShape shape) {
        return shape instanceof GroupNode ? ((GroupNode) shape).getChildren() : Collections.singletonList(shape);
    }

    // Several shapes changed at once make one step: the first one's, holding the others.
    private static AnimationStep chain(AnimationStep first, AnimationStep next) {
        if (first == null) {
            return next;
        }
        first.addChild(next);
        return first;
    }

    private static ArrayList<Float> floats(float... values) {
        ArrayList<Float> list = new ArrayList<>();
        for (float value : values) {
            list.add(value);
        }
        return list;
    }
}
