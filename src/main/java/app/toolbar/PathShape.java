package app.toolbar;

import g4.Element;
import i4.LineShape;
import java.util.ArrayList;

/**
 * Base for shapes built from line segments. Subclasses set built once their segments exist.
 */
public abstract class PathShape extends Element implements ShapeContainer {
    protected PlannerHost manager;
    protected ShapeContainer.ShapeListener listener;
    protected boolean built = false;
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
     * Stores the angle without moving any segment, so the next setRotation turns by the difference
     * from this value.
     */
    public void setRotation2(float value) {
        rotation = value;
    }

    /**
     * The anchor is the pivot for rotate and setRotation.
     */
    protected void setAnchor(float x, float y) {
        anchorX = x;
        anchorY = y;
    }

    /**
     * Must be set before select or endEditing, which notify the manager.
     */
    public void setManager(PlannerHost manager) {
        this.manager = manager;
    }

    protected void moveAnchor(float x, float y) {
        anchorX += x;
        anchorY += y;
    }
}
