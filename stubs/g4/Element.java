// Stand-in for the game engine's entity, the scene-graph node (obfuscated g4.a_2; aliases
// g4.Element, entity.Element, app.entity.Element, app.scene.Element). It keeps position, size,
// scale and rotation with their centres, colour, visibility, an int tag, children and entity
// modifiers; nothing is drawn. Coordinates: x, y is the top-left corner in the parent's space.
// Each member is reachable under every name the callers use; the second names delegate.
package g4;

import app.transform.Transformable;
import f6.Color;
import h4.d_2;
import java.util.ArrayList;
import touch.Group;
import z4.InputEvent;

public class Element implements Transformable, Group {
    protected float x, y;
    /** Unscaled size, set by the shapes, sprites and texts; 0 for a plain entity. */
    protected float width, height;
    protected float scaleX = 1f, scaleY = 1f;
    /** NaN means the centre of the entity, for both centres. */
    protected float scaleCenterX = Float.NaN, scaleCenterY = Float.NaN;
    protected float rotation;
    protected float rotationCenterX = Float.NaN, rotationCenterY = Float.NaN;
    protected Color color = new Color(1f, 1f, 1f);
    protected boolean visible = true;
    protected boolean disposed;
    protected int tag;
    protected Element parent;
    protected final ArrayList<Element> children = new ArrayList<>();
    protected final ArrayList<d_2> modifiers = new ArrayList<>();

    public Element() {
    }

    public Element(float x, float y) {
        this.x = x;
        this.y = y;
    }

    // Position.
    public void t(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setPosition(float x, float y) {
        t(x, y);
    }

    public void setX(float x) {
        t(x, I0());
    }

    public void setY(float y) {
        t(w0(), y);
    }

    public float w0() {
        return x;
    }

    public float getX() {
        return w0();
    }

    public float I0() {
        return y;
    }

    public float getY() {
        return I0();
    }

    // Size.
    public float J1() {
        return width;
    }

    public float getWidth() {
        return J1();
    }

    public float getUnscaledWidth() {
        return J1();
    }

    public float getHeight() {
        return height;
    }

    public float r0() {
        return width * scaleX;
    }

    public float getScaledWidth() {
        return r0();
    }

    public float S() {
        return height * scaleY;
    }

    public float getScaledHeight() {
        return S();
    }

    // Scale.
    public void u1(float x, float y) {
        scaleCenterX = x;
        scaleCenterY = y;
    }

    public void setOrigin(float x, float y) {
        u1(x, y);
    }

    public void setScaleCenter(float x, float y) {
        u1(x, y);
    }

    public void e0(float scale) {
        scaleX = scale;
        scaleY = scale;
    }

    public void setScale(float scale) {
        e0(scale);
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void v1(float scaleX) {
        this.scaleX = scaleX;
    }

    public void w1(float scaleY) {
        this.scaleY = scaleY;
    }

    // Rotation, in degrees clockwise.
    public void s1(float x, float y) {
        rotationCenterX = x;
        rotationCenterY = y;
    }

    public void r1(float degrees) {
        rotation = degrees;
    }

    public float f1() {
        return rotation;
    }

    // Colour.
    public void a0(Color color) {
        this.color = color;
    }

    public void setColor(Color color) {
        a0(color);
    }

    public void setBaseColor(Color color) {
        a0(color);
    }

    public void setColor(float red, float green, float blue, float alpha) {
        a0(new Color(red, green, blue, alpha));
    }

    public Color c1() {
        return color;
    }

    public Color getBaseColor() {
        return c1();
    }

    public Color getColor() {
        return c1();
    }

    // Visibility and tag.
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    /** The tag's setter under its other names; a subclass may pass it on (ScaledPairView). */
    public void setBaseAlpha(int tag) {
        this.tag = tag;
    }

    public void x1(int tag) {
        setBaseAlpha(tag);
    }

    public void setLayer(int tag) {
        setBaseAlpha(tag);
    }

    public void setIndex(int tag) {
        setBaseAlpha(tag);
    }

    public int g1() {
        return tag;
    }

    public int getIndex() {
        return g1();
    }

    // Children.
    public void R0(Element child) {
        if (child.parent != null) child.Y0();
        child.parent = this;
        children.add(child);
    }

    public void addChild(Element child) {
        R0(child);
    }

    public void attachChild(Element child) {
        R0(child);
    }

    /** Detaches this entity from its parent. */
    public void Y0() {
        if (parent != null) {
            parent.children.remove(this);
            parent = null;
        }
    }

    public void detach() {
        Y0();
    }

    public void release() {
        Y0();
    }

    public void X0() {
        for (Element child : new ArrayList<>(children)) child.Y0();
    }

    public void clearChildren() {
        X0();
    }

    public int getComponentCount() {
        return children.size();
    }

    public Element getComponent(int index) {
        return children.get(index);
    }

    public Element getParent() {
        return parent;
    }

    // Modifiers.
    public void c0(d_2 modifier) {
        modifiers.add(modifier);
    }

    public void G1() {
        modifiers.clear();
    }

    /** Back to the defaults: visible, unscaled, unrotated, modifiers started over. */
    public void reset() {
        visible = true;
        scaleX = scaleY = 1f;
        rotation = 0f;
        for (d_2 modifier : modifiers) modifier.reset();
        for (Element child : children) child.reset();
    }

    /** Disposes this entity and its children. */
    public void c() {
        disposed = true;
        for (Element child : new ArrayList<>(children)) child.c();
    }

    /** One tick of the update loop: modifiers advance, then the children; nothing once disposed. */
    public void onUpdate(float seconds) {
        if (disposed) return;
        for (d_2 modifier : new ArrayList<>(modifiers)) {
            if (modifier.update(seconds, this)) modifiers.remove(modifier);
        }
        for (Element child : new ArrayList<>(children)) child.onUpdate(seconds);
    }

    // Coordinates.
    private float centre(float value, float size) {
        return Float.isNaN(value) ? size / 2f : value;
    }

    /** Local point to the parent's space: scale about the scale centre, rotate, translate. */
    public float[] toParent(float localX, float localY) {
        float scx = centre(scaleCenterX, width), scy = centre(scaleCenterY, height);
        float px = scx + (localX - scx) * scaleX, py = scy + (localY - scy) * scaleY;
        if (rotation != 0f) {
            float rcx = centre(rotationCenterX, width), rcy = centre(rotationCenterY, height);
            double a = Math.toRadians(rotation);
            float dx = px - rcx, dy = py - rcy;
            px = rcx + (float) (dx * Math.cos(a) - dy * Math.sin(a));
            py = rcy + (float) (dx * Math.sin(a) + dy * Math.cos(a));
        }
        return new float[] {px + x, py + y};
    }

    /** Point of the parent's space to local coordinates (inverse of toParent). */
    public float[] toLocal(float parentX, float parentY) {
        float px = parentX - x, py = parentY - y;
        if (rotation != 0f) {
            float rcx = centre(rotationCenterX, width), rcy = centre(rotationCenterY, height);
            double a = Math.toRadians(-rotation);
            float dx = px - rcx, dy = py - rcy;
            px = rcx + (float) (dx * Math.cos(a) - dy * Math.sin(a));
            py = rcy + (float) (dx * Math.sin(a) + dy * Math.cos(a));
        }
        float scx = centre(scaleCenterX, width), scy = centre(scaleCenterY, height);
        return new float[] {scx + (px - scx) / scaleX, scy + (py - scy) / scaleY};
    }

    /** Local point to the coordinates of the root of this entity's tree (the scene). */
    public float[] toScene(float localX, float localY) {
        float[] p = toParent(localX, localY);
        return parent == null ? p : parent.toScene(p[0], p[1]);
    }

    /** Scene point to local coordinates. */
    public float[] sceneToLocal(float sceneX, float sceneY) {
        float[] p = parent == null ? new float[] {sceneX, sceneY} : parent.sceneToLocal(sceneX, sceneY);
        return toLocal(p[0], p[1]);
    }

    /** Bounds in scene coordinates: min x, min y, max x, max y of the four corners. */
    public float[] sceneBounds() {
        float[] b = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (float[] corner : new float[][] {{0f, 0f}, {width, 0f}, {0f, height}, {width, height}}) {
            float[] p = toScene(corner[0], corner[1]);
            b[0] = Math.min(b[0], p[0]);
            b[1] = Math.min(b[1], p[1]);
            b[2] = Math.max(b[2], p[0]);
            b[3] = Math.max(b[3], p[1]);
        }
        return b;
    }

    // Touch area: the scene's dispatch asks containsPoint (scene coordinates), then onTouch (local
    // coordinates).
    @Override
    public boolean containsPoint(float sceneX, float sceneY) {
        float[] p = sceneToLocal(sceneX, sceneY);
        return p[0] >= Math.min(0f, width) && p[0] <= Math.max(0f, width)
                && p[1] >= Math.min(0f, height) && p[1] <= Math.max(0f, height);
    }

    @Override
    public boolean onTouch(InputEvent event, float localX, float localY) {
        return false;
    }
}
