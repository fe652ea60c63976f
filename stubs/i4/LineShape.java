// Stand-in for the game engine's line (also reached as i4.a_2, app.primitive.LineShape and
// shape.LineShape): from (x1, y1) to (x2, y2) with a line width. The entity's position is (x1, y1)
// and its width and height are x2 - x1 and y2 - y1; J1() is the line width.
package i4;

import app.render.Brush;
import g4.Element;

public class LineShape extends Element {
    private float lineWidth;

    public LineShape(float x1, float y1, float x2, float y2, float lineWidth, Brush brush) {
        super(x1, y1);
        this.lineWidth = lineWidth;
        width = x2 - x1;
        height = y2 - y1;
    }

    public LineShape(float x1, float y1, float x2, float y2, Brush brush) {
        this(x1, y1, x2, y2, 1f, brush);
    }

    /** The line width. */
    @Override
    public float J1() {
        return lineWidth;
    }

    public void P1(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float L1() {
        return x;
    }

    public float N1() {
        return y;
    }

    public float M1() {
        return x + width;
    }

    public float O1() {
        return y + height;
    }

    /** Moves both end points. */
    public void Q1(float x1, float y1, float x2, float y2) {
        x = x1;
        y = y1;
        width = x2 - x1;
        height = y2 - y1;
    }
}
