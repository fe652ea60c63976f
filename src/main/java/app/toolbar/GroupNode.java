/*
 * A composite shape that keeps an ordered list of child PathShapes and passes most operations to
 * each child in turn: visiting, editing, scaling, colouring, selecting, moving, rotating and hit
 * testing. Its own position is an anchor point taken from the first child in addChild, then moved
 * by translate and multiplied by scale. Rotations use this anchor as the pivot for every child,
 * and the change is added to the group's own rotation. Points and bounds are built from the
 * children's values.
 */
package app.toolbar;

import f6.Color;
import i4.LineShape;

import java.util.ArrayList;

public class GroupNode extends PathShape {

    /**
     * True only while a method is looping over the children; each loop sets it back to false,
     * including the early return in containsPoint.
     */
    private boolean iterating = false;
    /**
     * Holds no duplicates, because addChild checks contains; the child at index 0 supplies the
     * anchor.
     */
    private ArrayList<PathShape> children;

    public GroupNode() {
        children = new ArrayList<>();
    }

    @Override
    public void accept(SceneNode.ShapeVisitor visitor) {

        iterating = true;
        for(PathShape n : children) n.accept(visitor);
        iterating = false;

    }

    @Override
    public void transform(int scaleDirection, float[] points) {
    }

    @Override
    public void setScale(float newScale) {

        iterating = true;
        for(PathShape n : children)
            n.setScale(newScale);
        iterating = false;

    }

    @Override
    public void endEditing() {

        iterating = true;
        for(PathShape n : children) n.endEditing();
        iterating = false;
        // Children stop editing first, then the group clears its own selected flag, the reverse of
        // select.
        selected = false;

    }

    @Override
    public void setRotation(float newRotation) {

        iterating = true;
        // Children turn by the difference, not the new value: going from rotation 30 to 90 turns
        // each child 60 around the anchor, then 90 is stored.
        for(PathShape n : children)
            n.rotateAround(newRotation - rotation, anchorX, anchorY);
        rotation = newRotation;
        iterating = false;

    }


    @Override
    public ArrayList<LineShape> getPoints() {
        // A flat copy of every child's points, in child order.
        ArrayList<LineShape> points = new ArrayList<>();

        for(PathShape n: children)
            for(LineShape p2: n.getPoints())
                points.add(p2);

        return points;
    }

    @Override
    public float[] getOffset() {
        return null;
    }

    @Override
    public void setColor(Color color) {

        iterating = true;
        for(PathShape n : children) n.setColor(color);
        iterating = false;

    }


    public void addChild(PathShape node) {

        if(!this.children.contains(node)) {
            children.add(node);
            node.setGroup(this);
        }
        // Runs on every call, duplicates included, so the anchor snaps back to the first child's
        // current position; children is never empty here.
        this.setAnchor(children.get(0).getPosition()[0],children.get(0).getPosition()[1]);

    }

    @Override
    public void translate(float dx, float dy) {

        iterating = true;
        for(PathShape n : children) n.translate(dx, dy);
        iterating = false;
        // The anchor moves with the children so that getPosition follows the group.
        moveAnchor(dx,dy);

    }

    public PathShape getChild(int index) {
        return children.get(index);
    }

    public ArrayList<PathShape> getChildren() {
        return children;
    }

    public int getChildCount() {
        return children.size();
    }

    public void moveTo(float newAngle, float newEccentricity, float newFocalLength) {

        iterating = true;
        // Works like setRotation with newAngle as the target angle.
        for(PathShape n : children)
            n.rotateAround(newAngle-rotation, anchorX, anchorY);
        rotation = newAngle;
        iterating = false;

    }

    @Override
    public boolean containsPoint(float x, float y) {

        iterating = true;
        for(PathShape n : children)
            if (n.containsPoint(x,y)) {
                // Stops at the first child that contains the point, after resetting the flag.
                iterating = false;
                return true;
            }
        iterating = false;
        return false;

    }

    @Override
    public Color getColor() {
        return null;
    }

    @Override
    public boolean onTouch(z4.InputEvent event, float x, float y) {

        // With no listener set the touch returns false; otherwise the listener gets the group
        // itself.
        if (listener==null) return false;
        listener.onEvent(this,event);
        return true;

    }


    @Override
    public int getType() {
        return 5;
    }


    @Override
    public void select() {

        iterating = true;
        for(PathShape s : children) s.select();
        iterating = false;
        selected = true;

    }


    @Override
    public void acceptVisitor(SceneNode.ShapeVisitor visitor) {

        iterating = true;
        for(PathShape s : children) s.acceptVisitor(visitor);
        iterating = false;

    }

    // The anchor: the first child's position, moved with the group.
    @Override
    public float[] getPosition() {
        return new float[]{anchorX, anchorY};

    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void rotate(float dA) {

        // The total is updated first; each child then turns by the same dA around the anchor.
        rotation += dA;

        iterating = true;
        for(PathShape s : children) s.rotateAround(dA, anchorX, anchorY);
        iterating = false;

    }

    // Children always turn around the group's own anchor, not the given center.
    @Override
    public void rotateAround(float dAngle, float centerX, float centerY) {

        rotation += dAngle;

        iterating = true;
        for(PathShape q : children)
            q.rotateAround(dAngle, anchorX, anchorY);
        iterating = false;

    }

    @Override
    public float getScale() {
        return 0;
    }

    @Override
    public void scale(float factor) {

        iterating = true;
        for(PathShape q : children) q.scale(factor);
        iterating = false;

        // Scales the anchor about the origin: anchor (10, 4) with factor 2 becomes (20, 8).
        anchorX *= factor;
        anchorY *= factor;

    }

    @Override
    public float[] getCorner() {
        return null;
    }

    // The bounds of the children: the smallest and the largest of their end points.
    @Override
    public float[] getXCoords() {
        return bounds(true);
    }

    @Override
    public float[] getYCoords() {
        return bounds(false);
    }

    private float[] bounds(boolean x) {
        // Start values that any real coordinate replaces; with no children this pair comes back
        // unchanged.
        float[] b = {Float.MAX_VALUE, -Float.MAX_VALUE};
        for(PathShape n : children) {
            float[] c = x ? n.getXCoords() : n.getYCoords();
            // A child's pair may come in either order, so both ends are checked for the minimum
            // and the maximum.
            b[0] = Math.min(b[0], Math.min(c[0], c[1]));
            b[1] = Math.max(b[1], Math.max(c[0], c[1]));
        }
        return b;
    }

}
