package app.toolbar;

/**
 * A straight line element (type 3): drawn, saved and loaded like Furniture, from its two end
 * points.
 */
public class LineElement extends Furniture {

    public LineElement(float x1, float y1, float x2, float y2, float width, u5.BaseActivity activity) {
        super(x1, y1, x2, y2, width, activity);
    }

    public LineElement(float x1, float y1, float x2, float y2, float width, u5.BaseActivity activity, SceneNode.CollisionHandler listener) {
        super(x1, y1, x2, y2, width, activity, listener);
    }

    @Override
    public int getType() {
        return 3;
    }
}
