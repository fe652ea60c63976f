// Stand-in for the game engine's shape-contains-point helper (also reached as
// app.collision.Collisions).
package collision;

import shape.RectShape;

public final class HitTest {
    private HitTest() {
    }

    /**
     * Whether the point (in the coordinates of the shape's scene) lies in the rectangle, with its
     * scale and rotation and those of its parents.
     */
    public static boolean contains(RectShape shape, float x, float y) {
        float[] local = shape.sceneToLocal(x, y);
        return local[0] >= 0 && local[0] <= shape.getWidth()
                && local[1] >= 0 && local[1] <= shape.getHeight();
    }
}
