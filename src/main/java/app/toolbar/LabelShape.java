/*
 * An editable text label drawn by a TextNode. The TextNode's font is built at strokeWidth times
 * 12. Changing the scale, the text or the editing state discards the old font and TextNode and
 * builds new ones, then reapplies the saved width and height. Selection tints only the TextNode
 * with Colors.SELECTED. The shape's own color, read back through c1(), is copied onto the text
 * when editing ends or the node is rebuilt. Geometry is reported from the unrotated position plus
 * a far corner, found by turning (x + text width, y + height) by rotation around the position.
 */
package app.toolbar;

import u5.BaseActivity;
import collision.HitTest;
import f6.Color;
import app.font.Font;
import app.font.FontFactory;
import z4.InputEvent;
import i4.LineShape;
import shape.RectShape;
import app.projects.Colors;
import app.projects.FontCache;
import app.projects.Geometry;
import app.text.TextNode;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class LabelShape extends PathShape {

    /**
     * This is the base point size, and each font is built at it times the scale, so scale 12 gives
     * 144.
     */
    private static float defaultFontSize = 12f;

    private Font labelTexture;
    private TextNode labelText;
    private BaseActivity scene;

    public LabelShape(final float x, final float y,
                      final float width, final float height,
                      String text,
                      final float fontSize,
                      final BaseActivity scene,
                      SceneNode.CollisionHandler listener){
        this(x, y, text, fontSize, scene);
        // This runs after the short constructor has made the text node, because both setters
        // divide by that node's current measures.
        this.setWidth(width);
        this.setHeight(height);
        this.listener = listener;
    }

    public LabelShape(final float x, final float y, String text,
                      final float fontSize,
                      final BaseActivity scene) {

        labelTexture = FontFactory.c(scene.o(),
                scene.r(),
                512, 512,
                FontCache.getTypeface(Geometry.fontName, scene),
                fontSize * defaultFontSize,
                Color.H);
        labelTexture.k();
        t(x, y);
        labelText = new TextNode(
                0, 0,
                labelTexture,
                text,
                scene.s());
        R0(labelText);

        // strokeWidth keeps the raw multiplier, not the point size. getScale returns it, and each
        // rebuild multiplies it by defaultFontSize again.
        strokeWidth = fontSize;
        this.scene = scene;
        built = true;
    }

    @Override
    public void accept(final SceneNode.ShapeVisitor visitor) {
        // The removal is handed to scene.D as a Runnable instead of being made on the visitor
        // inside this call.
        scene.D(new Runnable() {
            @Override
            public void run() {
                visitor.removeShape(LabelShape.this);
            }
        });
    }

    @Override
    public void transform(int type, float[] move) {
        // Only types 1 and 2 are handled, and any other type leaves the label unchanged.
        switch (type) {
            // move
            case 1:
                t(move[0], move[1]);
                return;
            // resize
            case 2:
                // The dragged point is turned by -rotation about the position, so dX and dY are
                // plain width and height. With rotation 0, position (10, 10) and point (60, 30),
                // the width becomes 50 and the height 20.
                float[] pt = Geometry.rotatePoint(
                        move[0], move[1],
                        new double[] { w0(), I0() },
                        -rotation);
                float dX = pt[0] - w0();
                float dY = pt[1] - I0();
                // Zero or negative extents are ignored, so dragging behind the position leaves
                // that side as it was.
                if(dX > 0){
                    setWidth(dX);
                }
                if(dY > 0){
                    setHeight(dY);
                }
                return;
        }
    }

    @Override
    public void setScale(float scale) {
        // While the label is selected, the text is not rebuilt and the scale is only stored;
        // endEditing later rebuilds with it.
        if(!selected){
            rebuildText(scale);
        }
        strokeWidth = scale;
    }

    @Override
    public float getAnchorX() {
        return getX();
    }

    @Override
    public void endEditing() {
        // The rebuild and the recoloring replace the SELECTED tint set by select with the shape
        // color from c1().
        rebuildText(strokeWidth);
        labelText.a0(c1());
        selected = false;
        manager.onShapeDeselected(this);
    }

    @Override
    public float getAnchorY() {
        return getY();
    }

    @Override
    public void setRotation(float rotation) {
        this.rotation = rotation;
        s1(0f, 0f);
        r1(this.rotation);
    }



    @Override
    public ArrayList<LineShape> getPoints() {
        ArrayList<LineShape> shapes = new ArrayList<>();
        float[] point = toScene(Geometry.rotatePoint(
                w0() + getTextWidth(), I0() + getHeight(),
                new double[] { w0(), I0() },
                rotation));
        float[] start = toScene(new float[] { getX(), getY() });
        LineShape block = new LineShape(
                start[0], start[1],
                point[0], point[1],
                scene.s());
        shapes.add(block);
        return shapes;
    }

    @Override
    public float[] getOffset() {
        return new float[] {0f, 0f};
    }

    @Override
    public void setColor(Color color) {
        // While editing, only the shape color changes, so the selection tint stays on the text
        // until endEditing copies the color over.
        boolean editing = this.selected;
        a0(color);
        if(!editing){
            this.labelText.a0(color);
        }
    }

    public String getText(){
        return this.labelText.V1().toString();
    }

    @Override
    public void translate(float dx, float dy) {
        t(getX() + dx, getY() + dy);
    }

    public float getTextWidth(){
        return labelText.r0();
    }

    public float getX(){
        return w0();
    }

    public float getRotatedX(){
        return Geometry.rotatePoint(
                w0() + getTextWidth(), I0() + getHeight(),
                new double[] { w0(), I0() },
                rotation)[0];
    }
    public float getY(){
        return I0();
    }

    public float getRotatedY(){
        return Geometry.rotatePoint(
                w0() + getTextWidth(), I0() + getHeight(),
                new double[] { w0(), I0() },
                rotation)[1];
    }

    public void rebuildText(float strokeWidth){

        // The text, width and height are read from the old node before Y0 is called on it, because
        // the new node gets its size only from the setWidth and setHeight calls below.
        String text = labelText.V1().toString();
        float width = getTextWidth();

        float height = getHeight();
        // Y0 on the old node runs while the lock from scene.n().i() is held.
        final ReentrantLock lock = scene.n().i();
        lock.lock();
        labelText.Y0();
        lock.unlock();

        labelTexture.l();
        labelTexture = null;

        labelTexture = FontFactory.c(scene.o(),
                scene.r(),
                512, 512,
                FontCache.getTypeface(Geometry.fontName, scene),
                strokeWidth * defaultFontSize,
                Color.H);
        labelTexture.k();

        labelText = new TextNode(
                0, 0,
                labelTexture,
                text,
                scene.s());

        labelText.a0(c1());

        // Both setters divide by the new node's measures, so the saved size carries over. For
        // example, width 200 against J1() 100 passes 2 to v1.
        setWidth(width);
        setHeight(height);

        R0(labelText);
    }

    @Override
    public boolean containsPoint(float pX, float pY) {
        // The hit box is the unrotated text rectangle, given the same s1(0, 0) and r1 pair that
        // setRotation uses, with f1() as the angle.
        RectShape block = new RectShape(
                getX(), getY(),
                getTextWidth(), getHeight(),
                scene.s());
        block.s1(0f,0f);
        block.r1(f1());
        return HitTest.contains(block, pX, pY);
    }

    public void setHeight(float height){
        labelText.w1(height / labelText.getHeight());
    }

    public void setText(String text){

        // This is the same replacement as rebuildText, but with the new text and a font sized from
        // the stored strokeWidth.
        float width = getTextWidth();
        float height = getHeight();

        final ReentrantLock lock = scene.n().i();

        lock.lock();
        labelText.Y0();
        lock.unlock();

        labelTexture.l();
        labelTexture = null;

        labelTexture = FontFactory.c(scene.o(),
                scene.r(),
                512, 512,
                FontCache.getTypeface(Geometry.fontName, scene),
                strokeWidth * defaultFontSize,
                Color.H);
        labelTexture.k();

        labelText = new TextNode(
                0, 0,
                labelTexture,
                text,
                scene.s());
        labelText.a0(c1());

        setWidth(width);
        setHeight(height);

        // The new node has just taken c1(), so a selected label calls select again to restore the
        // tint; this also reaches manager.onShapeSelected a second time.
        if(isSelected()){
            select();
        }
        R0(labelText);
    }

    public void setWidth(float width) {
        labelText.v1(width / labelText.J1());
    }



    @Override
    public Color getColor() {
        return c1();
    }

    @Override
    public boolean onTouch(InputEvent event, float pX, float pY) {
        // Without a listener the touch is declined. With one, the touch is reported as handled
        // whatever onEvent returns.
        if(listener == null){
            return false;
        }
        listener.onEvent(this, event);
        return true;
    }

    public float getHeight() {
        return labelText.S();
    }

    @Override
    public int getType() {
        // 6 is the code that ToolPanel.addShapeOfType maps to a LabelShape preview.
        return 6;
    }
    @Override
    public void select() {
        labelText.a0(Colors.SELECTED);
        selected = true;
        manager.onShapeSelected(this);
    }

    @Override
    public void acceptVisitor(SceneNode.ShapeVisitor visitor) {
        visitor.addShape(this);
    }

    @Override
    public float[] getPosition() {
        return new float[] { getX(), getY() };
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void rotate(float amount) {
        // The rotation accumulates, unlike setRotation, which replaces it.
        rotation += amount;
        s1(0f,0f);
        r1(rotation);

    }

    @Override
    public void rotateAround(float amount, float x, float y) {
        rotation += amount;
        // The position turns about (x, y) by amount degrees. For amount 90, position (10, 0) and
        // pivot (0, 0), it lands near (0, 10).
        double rad = (float) Math.toRadians(amount);
        float sin = (float) Math.sin(rad);
        float cos = (float) Math.cos(rad);
        float x_ = ((getX() - x) * cos - (getY() - y) * sin) + x;
        float y_ = ((getX() - x) * sin + (getY() - y) * cos) + y;
        t(x_, y_);
        r1(rotation);
    }

    @Override
    public float getScale() {
        return strokeWidth;
    }

    @Override
    public void scale(float value) {
        // The position coordinates are multiplied as well, so scaling is about the scene origin.
        // Value 2 moves (10, 5) to (20, 10) and doubles the width and height.
        t(w0() * value, I0() * value);
        setWidth(getTextWidth() * value);
        setHeight(getHeight() * value);
    }

    @Override
    public float[] getCorner() {
        return new float[] { getRotatedX(), getRotatedY() };
    }
}
