// Stand-in for the game engine's camera (obfuscated z3.b_2): a rectangle of the scene given by
// its top-left corner and size, with a centre that can be moved or made to chase an entity, a HUD
// scene drawn over it and an update handler run on each tick of the update loop.
package z3;

import g4.Element;

public class b_2 {
    protected float xMin, yMin, width, height;
    protected a4.a_2 hud;
    protected Element chased;
    protected b4.c_2 updateHandler;

    public b_2(float x, float y, float width, float height) {
        this.xMin = x;
        this.yMin = y;
        this.width = width;
        this.height = height;
    }

    /** Moves the centre to x, y. */
    public void h0(float x, float y) {
        xMin = x - width / 2f;
        yMin = y - height / 2f;
    }

    public float x() {
        return xMin + width / 2f;
    }

    public float y() {
        return yMin + height / 2f;
    }

    public float F() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** Width and height of the part of the scene in view (zoom aside, the camera's size). */
    protected float viewWidth() {
        return width;
    }

    protected float viewHeight() {
        return height;
    }

    public float I() {
        return x() - viewWidth() / 2f;
    }

    public float H() {
        return x() + viewWidth() / 2f;
    }

    public float K() {
        return y() - viewHeight() / 2f;
    }

    public float J() {
        return y() + viewHeight() / 2f;
    }

    /** Camera point (0..width, 0..height) to scene coordinates. */
    public float[] toScene(float x, float y) {
        return new float[] {I() + x * viewWidth() / width, K() + y * viewHeight() / height};
    }

    /** Whether any part of the entity's bounds lies in view. */
    public boolean O(Element entity) {
        float[] b = entity.sceneBounds();
        return b[2] >= I() && b[0] <= H() && b[3] >= K() && b[1] <= J();
    }

    public void j0(a4.a_2 hud) {
        this.hud = hud;
    }

    public a4.a_2 z() {
        return hud;
    }

    public void i0(Element entity) {
        chased = entity;
    }

    public void b0(b4.c_2 handler) {
        updateHandler = handler;
    }

    /** One tick: the centre follows the chased entity, then the update handler and the HUD run. */
    public void onUpdate(float seconds) {
        if (chased != null) {
            float[] b = chased.sceneBounds();
            h0((b[0] + b[2]) / 2f, (b[1] + b[3]) / 2f);
        }
        if (updateHandler != null) updateHandler.x0(seconds);
        if (hud != null) hud.onUpdate(seconds);
    }
}
