/*
 * Holds the state shared by the segment-chain shapes: the selection flag, the rotation total, the
 * line width, the group, the anchor used as rotation pivot, and the selection and touch callbacks.
 * It maps a shape's first and last points, and its centre where a subclass gives one, into scene
 * coordinates through toScene.
 */
package app.toolbar;

import g4.Element;
import i4.LineShape;
import java.util.ArrayList;

public abstract class PathShape extends Element implements SceneNode {
    protected SceneNode.SelectionFilter manager;
    protected SceneNode.CollisionHandler listener;
    protected boolean built = false;
    /**
     * In degrees; subclasses add to it in rotateAround or replace it in setRotation.
     */
    protected float rotation = 0.0f;
    protected float strokeWidth = 4.0f;
    protected boolean selected = false;
    protected GroupNode group = null;
    protected float anchorX = 0.0f;
    protected float anchorY = 0.0f;

    public GroupNode getGroup() {
        return group;
    }

    public float getRotation() {
        return rotation;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public abstract ArrayList<LineShape> getPoints();

    public boolean isBuilt() {
        return built;
    }

    public boolean hasGroup() {
        return group != null;
    }

    public void setGroup(GroupNode g) {
        this.group = g;
    }

    /**
     * Stores a rotation without moving anything, so the next setRotation turns by the difference
     * from this value.
     */
    public void setRotation2(float value) {
        rotation = value;
    }

    protected void setAnchor(float x, float y) {
        anchorX = x;
        anchorY = y;
    }

    public void setManager(SceneNode.SelectionFilter manager) {
        this.manager = manager;
    }

    protected void moveAnchor(float x, float y) {
        anchorX += x;
        anchorY += y;
    }

    /**
     * The x of the first and the last point, in the scene's coordinates (an arc's last point is
     * its end, not its centre).
     */
    public float[] getXCoords() {
        return endPoints(0);
    }

    public float[] getYCoords() {
        return endPoints(1);
    }

    /**
     * The centre of an arc or a curve in the scene's coordinates; null for the other shapes.
     */
    public float[] getCenter() {
        return null;
    }

    protected float[] toScene(float[] p) {
        // With no parent, the same local array is returned; otherwise the parent maps the point.
        return getParent() == null ? p : getParent().toScene(p[0], p[1]);
    }

    /**
     * Axis 0 picks x and axis 1 picks y from both points.
     */
    private float[] endPoints(int axis) {
        float[] first = toScene(getPosition());
        float[] last = toScene(getType() == 1 ? getOffset() : getCorner());
        return new float[]{first[axis], last[axis]};
    }
}
