/*
 * Draws and edits a single straight line held in one LineShape body. Moves, scales and rotations
 * rewrite the body's two endpoints. Rotations pivot on an anchor that translate and scale move
 * with the line, and that transform resets to the first point. Selection doubles the drawn width
 * and applies the selected colour, and endEditing restores both from strokeWidth and the shape's
 * colour. The shape is added to a visitor directly, while its removal runs inside a Runnable
 * handed to the scene.
 */
package app.toolbar;

import app.projects.Colors;
import app.projects.Geometry;

import java.util.ArrayList;

/**
 * A drawable line shape built on one body. The anchor used for rotation starts at the first point
 * (x1, y1), and strokeWidth is the unselected line width that select() and endEditing() restore
 * from.
 */
public class Furniture extends PathShape {
    private i4.LineShape body;
    private u5.BaseActivity scene;

    public Furniture(float x1, float y1, float x2, float y2, float width, u5.BaseActivity baseActivity)
    {
        this.body = new i4.LineShape(x1, y1, x2, y2, width, baseActivity.s());
        R0(this.body);
        this.strokeWidth = width;
        this.built = true;
        this.scene = baseActivity;
        setAnchor(x1,y1);
    }
    /**
     * Same as the first constructor but also stores a listener. Without a listener, onTouch
     * returns false.
     */
    public Furniture(float x1, float y1, float x2, float y2, float width, u5.BaseActivity baseActivity, app.toolbar.SceneNode.CollisionHandler shapeListener)
    {
        this.body = new i4.LineShape(x1, y1, x2, y2, width, baseActivity.s());
        R0(this.body);
        this.strokeWidth = width;
        this.built = true;
        this.listener = shapeListener;
        this.scene = baseActivity;
        setAnchor(x1,y1);
    }

    @Override
    public void accept(final SceneNode.ShapeVisitor visitor) {
        // The removal is wrapped in a Runnable passed to the scene's D. acceptVisitor, by
        // contrast, calls the visitor directly.
        this.scene.D(new Runnable() {
            @Override
            public void run() {
                visitor.removeShape(Furniture.this);
            }
        });
    }
    @Override
    public void transform(int type, float[] point) {
        // Type 1 replaces the first endpoint and keeps the second. Type 2 replaces the second and
        // keeps the first. Any other type leaves the line as it is. In every case the anchor is
        // reset to the first endpoint afterwards.
        if (type == 1) {
            this.body.Q1(point[0], point[1], this.body.M1(), this.body.O1());
        } else if (type == 2) {
            this.body.Q1(this.body.L1(), this.body.N1(), point[0], point[1]);
        }
        setAnchor(body.L1(),body.N1());
    }

    public i4.LineShape getBody() {
        return this.body;
    }

    @Override
    public void setScale(float f) {
        // While the shape is selected, the body shows double width, so only strokeWidth is
        // updated. endEditing applies the new width later.
        if (!this.selected) {
            setLineWidth(f);
        }
        this.strokeWidth = f;
    }

    @Override
    public void translate(float dx, float dy) {
        // Both endpoints and the anchor shift by the same amount, so the rotation pivot keeps its
        // place relative to the line.
        setCoords(getX1() + dx, getY1() + dy, getX2() + dx, getY2() + dy);
        moveAnchor(dx,dy);
    }

    public void setLineWidth(float f) {
        this.body.P1(f);
    }

    public void setCoords(float x1, float y1, float x2, float y2) {
        this.body.Q1(x1, y1, x2, y2);
    }

    public float getLineWidth() {
        return this.body.J1();
    }

    public float getX1() {
        return this.body.L1();
    }

    public float getX2() {
        return this.body.M1();
    }

    public float getY1() {
        return this.body.N1();
    }

    public float getY2() {
        return this.body.O1();
    }

    @Override
    public void endEditing() {
        // Restores the body's unselected width and passes it c1(), the same value getColor
        // returns, then tells the manager.
        setLineWidth(this.strokeWidth);
        this.body.a0(c1());
        this.selected = false;
        this.manager.onShapeDeselected(this);
    }

    @Override
    public void select() {
        // For example, a strokeWidth of 3 is drawn as 6 until endEditing.
        setLineWidth(this.strokeWidth*2);
        this.body.a0(Colors.SELECTED);
        this.selected = true;
        this.manager.onShapeSelected(this);
    }

    @Override
    public void setColor(f6.Color color) {
        // The colour always goes to this shape's a0. It reaches the body only when the shape is
        // not selected, so the selection highlight stays until endEditing passes c1() to the body.
        boolean editing = this.selected;
        a0(color);
        if (!editing) {
            this.body.a0(color);
        }
    }

    @Override
    public f6.Color getColor()
    {
        return  c1();
    }

    @Override
    public ArrayList<i4.LineShape>getPoints()
    {
        // Builds a new one-element list on each call.
        ArrayList<i4.LineShape> lines=new ArrayList<i4.LineShape>();
        lines.add(body);
        return  lines;
    }

    @Override
    public void setRotation(float f)
    {
        setRotationAround(f,anchorX, anchorY);
    }
    @Override
    public void rotate(float f) {
        // Relative turn about the anchor. setRotation sets an absolute angle about the same point.
        rotateAround(f, this.anchorX, this.anchorY);
    }
    /**
     * Sets an absolute angle by rotating through the difference from the stored one. For example,
     * with rotation 30, setRotation(90) turns both points by 60 degrees about (px, py), and a
     * repeated setRotation(90) turns them by 0.
     */
    public void setRotationAround(float angle, float px, float py) {
        float delta = angle - this.rotation;
        this.rotation = angle;
        double d = (float) Math.toRadians(delta);
        float cos = (float) Math.cos(d);
        float sin = (float) Math.sin(d);
        // All four new coordinates are computed from the old endpoints before Q1 writes them, so
        // neither point is rotated from an already moved one.
        float x1 = ((this.body.L1() - px) * cos) - ((this.body.N1() - py) * sin) + px;
        float y1 = ((this.body.L1() - px) * sin) + ((this.body.N1() - py) * cos) + py;
        float x2 = ((this.body.M1() - px) * cos) - ((this.body.O1() - py) * sin) + px;
        float y2 = (sin * (this.body.M1() - px)) + (cos * (this.body.O1() - py)) + py;
        this.body.Q1(x1, y1, x2, y2);
    }
   @Override
   public void rotateAround(float angle, float px, float py) {
        // Adds to the stored angle so a later setRotationAround measures its difference from the
        // sum. For example, rotation 30 plus rotate(15) stores 45.
        this.rotation += angle;
        double d = (float) Math.toRadians(angle);
        float cos = (float) Math.cos(d);
        float sin = (float) Math.sin(d);
        float x1 = ((this.body.L1() - px) * cos) - ((this.body.N1() - py) * sin) + px;
        float x2 = ((this.body.M1() - px) * cos) - ((this.body.O1() - py) * sin) + px;
        float y1 = ((this.body.L1() - px) * sin) + ((this.body.N1() - py) * cos) + py;
        float y2 = (sin * (this.body.M1() - px)) + (cos * (this.body.O1() - py)) + py;
        this.body.Q1(x1, y1, x2, y2);
    }
    @Override
    public boolean onTouch(z4.InputEvent touchEvent, float x, float y) {
        // The coordinates are not used. Whether the event is consumed depends only on a listener
        // being present.
        if (this.listener == null) {
            return false;
        }
        this.listener.onEvent(this, touchEvent);
        return true;
    }

    @Override
    public float getScale() {
        // Returns the unselected width, not the doubled width drawn while selected.
        return this.strokeWidth;
    }

    @Override
    public float[] getPosition() {
        return new float[]{this.body.L1(), this.body.N1()};
    }

    @Override
    public float[] getCorner() {
        return new float[]{this.body.M1(), this.body.O1()};
    }

    @Override
    public float[] getOffset() {
        return new float[]{0.0f, 0.0f};
    }

    @Override
    public void scale(float factor) {
        // Scales about the origin, not the anchor. For example, 2 maps (10, 5)-(20, 5) to (20,
        // 10)-(40, 10). The anchor is scaled too, so it keeps its place relative to the line.
        setCoords(getX1() * factor, getY1() * factor, getX2() * factor, getY2() * factor);
        this.anchorX *= factor;
        this.anchorY *= factor;
    }

    @Override
    public boolean containsPoint(float x, float y) {
        float half = Geometry.textSize;
        // Tests the line against both diagonals of a square around the point.
        if (c6.GeometryUtil.g(getX1(), getY1(), getX2(), getY2(), x - half, y - half, x + half, y + half) || c6.GeometryUtil.g(getX1(), getY1(), getX2(), getY2(), x + half, y - half, x - half, y + half)) {
            return true;
        }
        return false;
    }

    @Override
    public int getType() {
        // Reports 0, so an AnimationStep built for this shape never takes the string-list path
        // used for type 6.
        return 0;
    }

    @Override
    public boolean isSelected() {
        return this.selected;
    }
    @Override
    public void acceptVisitor(SceneNode.ShapeVisitor visitor) {
        visitor.addShape(this);
    }

}
