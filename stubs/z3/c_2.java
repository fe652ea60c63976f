// Stand-in for the game engine's zoom camera (obfuscated z3.c_2): a camera whose zoom factor
// shrinks (above 1) or widens (below 1) the part of the scene in view around its centre.
package z3;

public class c_2 extends b_2 {
    protected float zoom = 1f;

    public c_2(float x, float y, float width, float height) {
        super(x, y, width, height);
    }

    public void B0(float zoom) {
        this.zoom = zoom;
    }

    public float A0() {
        return zoom;
    }

    @Override
    protected float viewWidth() {
        return width / zoom;
    }

    @Override
    protected float viewHeight() {
        return height / zoom;
    }
}
