// Stand-in for the game engine's rectangle (also reached as i4.b_2 and app.primitive.RectShape): an
// entity at (x, y) of a width and height.
package shape;

import app.render.Brush;
import g4.Element;

public class RectShape extends Element {

    public RectShape(float x, float y, float width, float height, Brush brush) {
        super(x, y);
        this.width = width;
        this.height = height;
    }

    /** Sets the width. */
    public void N1(float width) {
        this.width = width;
    }
}
