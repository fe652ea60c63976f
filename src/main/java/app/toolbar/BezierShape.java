/*
 * Draws a quadratic Bézier curve as a chain of straight Furniture segments, attached as children
 * and sampled at equal steps of the curve parameter. The curve is given by a start, an end and a
 * point it must pass through at its middle. The control point is derived from these three and
 * never stored. getOffset recovers the middle point from the first segment, and transform reads
 * start, end and middle back from the segments, replaces one and resamples the existing segments
 * in place. The centre kept for getCenter is the middle of the segments' bounding box, recomputed
 * after building and after each transform.
 */
package app.toolbar;

import c6.GeometryUtil;
import f6.Color;
import i4.LineShape;
import java.util.ArrayList;
import u5.BaseActivity;
import app.projects.Colors;
import app.projects.Geometry;
import z4.InputEvent;

/*Bezier curve
*/
public class BezierShape extends PathShape {
    /**
     * Segment count used by the constructors that take no count.
     */
    private static int defaultSegments = 32;
    private ArrayList<Furniture> segments;
    private int segmentCount;
    private BaseActivity dispatcher;
    /**
     * Middle of the bounding box of all segment ends, in local coordinates.
     */
    private float centerX, centerY;

    public BezierShape(float sx, float sy, float cx, float cy, float ex, float ey, float lineWidth, BaseActivity actor) {
        this(sx, sy, cx, cy, ex, ey, defaultSegments, lineWidth, actor, null);
    }

    public BezierShape(float sx, float sy, float cx, float cy, float ex, float ey, float lineWidth, BaseActivity actor, SceneNode.CollisionHandler listener) {
        this(sx, sy, cx, cy, ex, ey, defaultSegments, lineWidth, actor, listener);
    }

    public BezierShape(float sx, float sy, float cx, float cy, float ex, float ey, int count, float lineWidth, BaseActivity actor, SceneNode.CollisionHandler listener) {
        this.listener = listener;
        this.dispatcher = actor;
        this.segmentCount = count;
        this.segments = new ArrayList<>();
        float[] p1 = new float[]{sx, sy};
        float[] p3 = new float[]{ex, ey};
        float[] p2 = new float[]{0, 0};
        // With n = 0.25, the control point is twice the through-point minus half the sum of the
        // ends. Start (0, 0), end (4, 0) and through-point (2, 2) give control (2, 4). The curve
        // at t = 0.5 is then 0.25*(0,0) + 0.5*(2,4) + 0.25*(4,0) = (2, 2).
        float n = 0.25f;
        // control point chosen so that the curve passes through (cx, cy) at t = 0.5
        p2[0] = (cx - n * p1[0] - n * p3[0]) / (1 - 2 * n);
        p2[1] = (cy - n * p1[1] - n * p3[1]) / (1 - 2 * n);
        this.strokeWidth = lineWidth;
        // Step in t per segment. E is advanced before each point, so the first segment runs from t
        // = 0 to 1/count and the last ends at t = 1, the end point, up to float rounding.
        float iter = 1.0f / count;
        float E = 0.0f;
        float x0 = p1[0];
        float y0 = p1[1];
        for (int i = 0; i < this.segmentCount; i++) {
            E += iter;
            float et = 1 - E;
            float ett = E * E;
            float ettt = et * et;
            float ettta = et * 2 * E;
            // Quadratic Bernstein weights: (1-t)^2 for the start, 2t(1-t) for the control point
            // and t^2 for the end.
            float x = et * et * p1[0] + ettta * p2[0] + E * E * p3[0];
            float y = ettt * p1[1] + ettta * p2[1] + ett * p3[1];
            Furniture fr = new Furniture(x0, y0, x, y, this.strokeWidth, this.dispatcher);
            this.segments.add(fr);
            attachChild(fr);
            // Each segment starts where the previous one ended, so the chain is continuous.
            x0 = x;
            y0 = y;
        }
        this.built = true;
        float[] BoundsX = getBoundsX();
        float xd = Math.abs(BoundsX[1] - BoundsX[0]);
        // The centre is the bounding box midpoint: x bounds of 2 and 10 give 6.
        this.centerX = xd / 2 + BoundsX[0];
        float[] BoundsY = getBoundsY();
        float yd = Math.abs(BoundsY[1] - BoundsY[0]);
        this.centerY = yd / 2 + BoundsY[0];
        setAnchor(this.segments.get(0).getX1(), this.segments.get(0).getY1());
    }

    /**
     * Takes start, through-point and end as arrays, in that order, and forwards them with the
     * default segment count.
     */
    public BezierShape(float[] p1, float[] p2, float[] p3, float lineWidth, BaseActivity actor, SceneNode.CollisionHandler listener) {
        this(p1[0], p1[1], p2[0], p2[1], p3[0], p3[1],
                defaultSegments, lineWidth, actor, listener);
    }

    @Override
    public void accept(final SceneNode.ShapeVisitor visitor) {
        dispatcher.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                visitor.removeShape(BezierShape.this);
            }
        });
    }

    @Override
    public void transform(int w, float[] p) {
        // All three points are read from the current segments before any of them move, since
        // getOffset derives the middle point from them. p1 is the start, p2 the end from
        // getCorner, and p3 the middle from getOffset.
        float[] p1 = getPosition();
        float[] p2 = getCorner();
        float[] p3 = getOffset();
        float[] p4 = new float[]{0, 0};
        // Code 1 replaces the start, 2 the end and 3 the through-point, each with p as given. Any
        // other code resamples the unchanged curve.
        switch (w) {
            case 1:
                p1 = p;
                break;
            case 2:
                p2 = p;
                break;
            case 3:
                p3 = p;
                break;
        }
        float E = 0.0f;
        float iter = 1.0f / this.segmentCount;
        float x0 = p1[0];
        float y0 = p1[1];
        float n = 0.25f;
        // Same control point formula as the constructor, but here p3 is the through-point and p2
        // the end.
        p4[0] = (p3[0] - n * p1[0] - n * p2[0]) / (1 - 2 * n);
        p4[1] = (p3[1] - n * p1[1] - n * p2[1]) / (1 - 2 * n);
        // Reuses the existing segments, so their count stays as built.
        for (int i = 0; i < segments.size(); i++) {
            E += iter;
            float et = 1 - E;
            float ett = E * E;
            float ettt = et * et;
            float ettta = et * 2 * E;
            float x = et * et * p1[0] + ettta * p4[0] + E * E * p2[0];
            float y = ettt * p1[1] + ettta * p4[1] + ett * p2[1];
            this.segments.get(i).setCoords(x0, y0, x, y);
            x0 = x;
            y0 = y;
        }
        float[] BoundsX = getBoundsX();
        float xd = Math.abs(BoundsX[1] - BoundsX[0]);
        this.centerX = xd / 2 + BoundsX[0];
        float[] BoundsY = getBoundsY();
        float yd = Math.abs(BoundsY[1] - BoundsY[0]);
        this.centerY = yd / 2 + BoundsY[0];
        setAnchor(this.segments.get(0).getX1(), this.segments.get(0).getY1());
    }

    @Override
    public void setScale(float value) {
        // Sets the line width, not the geometry. While selected, the highlight width stays until
        // endEditing applies the stored one.
        if (!selected) {
            for (Furniture fr : segments) {
                fr.setLineWidth(value);
            }
        }
        strokeWidth = value;
    }

    @Override
    public void endEditing() {
        for (Furniture fr : segments) {
            fr.setLineWidth(strokeWidth);
            fr.setColor(getBaseColor());
        }
        selected = false;
        manager.onShapeDeselected(this);
    }

    @Override
    public void setRotation(float value) {
        // Absolute rotation about the anchor: rotateAround3 turns by the difference from the
        // stored rotation.
        rotateAround3(value, anchorX, anchorY);
    }

    @Override
    public ArrayList<LineShape> getPoints() {
        ArrayList<LineShape> drawables = new ArrayList<>();
        for (Furniture fr : segments) {
            drawables.add(fr.getBody());
        }
        return drawables;
    }

    // recovers the control point from the first segment and returns the curve point at t = 0.5
    @Override
    public float[] getOffset() {
        float w = 0.0f;
        float iter = 1.0f / this.segmentCount;
        float trn = 0.25f;
        float trn2 = 0.5f;
        // t at the first segment's end, 1/32 for the default count. Solving the curve formula
        // there for the control point undoes the constructor's sampling.
        w += iter;
        float et = 1 - w;
        float ett = w * w;
        float ettt = et * et;
        float ettta = et * 2 * w;
        float[] p4 = new float[]{0, 0};

        // Divides by 2t(1-t), so at least two segments are needed; with one, t is 1 and the
        // divisor is zero.
        p4[0] = (segments.get(0).getX2() - ettt * segments.get(0).getX1() - ett * segments.get(segments.size() - 1).getX2()) / ettta;
        p4[1] = (segments.get(0).getY2() - ettt * segments.get(0).getY1() - ett * segments.get(segments.size() - 1).getY2()) / ettta;

        // 0.25, 0.5 and 0.25 are the quadratic weights at t = 0.5.
        return new float[]{trn * segments.get(0).getX1() + trn2 * p4[0] + trn * segments.get(segments.size() - 1).getX2(),
                trn * segments.get(0).getY1() + trn2 * p4[1] + trn * segments.get(segments.size() - 1).getY2()};
    }

    @Override
    public void setColor(Color color) {
        // While selected, only the base colour is stored; endEditing puts it on the segments.
        if (!selected) {
            for (Furniture fr : segments) {
                fr.setColor(color);
            }
        }
        setBaseColor(color);
    }


    /**
     * Seeds min and max from the first segment's two ends, then widens them with every later end.
     * Needs at least one segment and returns {min, max}.
     */
    public float[] getBoundsX() {
        float min, max;
        if (segments.get(0).getX1() < segments.get(0).getX2()) {
            min = segments.get(0).getX1();
            max = segments.get(0).getX2();
        } else {
            min = segments.get(0).getX2();
            max = segments.get(0).getX1();
        }
        for (int i = 1; i < segments.size(); i++) {
            if (segments.get(i).getX1() < min) {
                min = segments.get(i).getX1();
            }
            if (segments.get(i).getX2() < min) {
                min = segments.get(i).getX2();
            }
            if (segments.get(i).getX1() > max) {
                max = segments.get(i).getX1();
            }
            if (segments.get(i).getX2() > max) {
                max = segments.get(i).getX2();
            }
        }
        return new float[]{min, max};
    }

    @Override
    public void translate(float x, float y) {
        // Moves both ends of each segment, the centre and the anchor by the same offset.
        for (Furniture fr : segments) {
            fr.setCoords(fr.getX1() + x, fr.getY1() + y, fr.getX2() + x, fr.getY2() + y);
        }
        this.centerX += x;
        this.centerY += y;
        moveAnchor(x, y);
    }

    /**
     * Same scan as getBoundsX, over y.
     */
    public float[] getBoundsY() {
        float min, max;
        if (segments.get(0).getY1() < segments.get(0).getY2()) {
            min = segments.get(0).getY1();
            max = segments.get(0).getY2();
        } else {
            min = segments.get(0).getY2();
            max = segments.get(0).getY1();
        }
        for (int i = 1; i < segments.size(); i++) {
            if (segments.get(i).getY1() < min) {
                min = segments.get(i).getY1();
            }
            if (segments.get(i).getY2() < min) {
                min = segments.get(i).getY2();
            }
            if (segments.get(i).getY1() > max) {
                max = segments.get(i).getY1();
            }
            if (segments.get(i).getY2() > max) {
                max = segments.get(i).getY2();
            }
        }
        return new float[]{min, max};
    }


    public void rotateAround3(float value, float px, float py) {
        // Turns by the change from the stored rotation, so setting 45 after 30 turns by 15
        // degrees.
        float measure = (value - rotation);
        rotation = value;
        float angle = (float) Math.toRadians(measure);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        for (Furniture fr : segments) {
            float x0 = (fr.getX1() - px) * cos - (fr.getY1() - py) * sin + px;
            float y0 = (fr.getX1() - px) * sin + (fr.getY1() - py) * cos + py;
            float x1 = (fr.getX2() - px) * cos - (fr.getY2() - py) * sin + px;
            float y1 = (fr.getX2() - px) * sin + (fr.getY2() - py) * cos + py;
            fr.setCoords(x0, y0, x1, y1);
        }
    }

    @Override
    public boolean containsPoint(float posX, float posY) {
        for (Furniture fr : segments) {
            // Same hit test as the arc: both diagonals of a square of half-side Geometry.textSize
            // around the point are checked against each segment.
            if (GeometryUtil.segmentsIntersect(fr.getX1(), fr.getY1(), fr.getX2(), fr.getY2(), posX - Geometry.textSize, posY - Geometry.textSize, posX + Geometry.textSize, posY + Geometry.textSize)
                    || GeometryUtil.segmentsIntersect(fr.getX1(), fr.getY1(), fr.getX2(), fr.getY2(), posX + Geometry.textSize, posY - Geometry.textSize, posX - Geometry.textSize, posY + Geometry.textSize)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Color getColor() {
        return getBaseColor();
    }

    @Override
    public boolean onTouch(InputEvent motionEvent, float vx, float vy) {
        if (listener == null)
            return false;
        listener.onEvent(this, motionEvent);
        return true;
    }

    @Override
    public int getType() {
        // Any type but 1 makes PathShape.endPoints take the last point from getCorner, which here
        // is the curve's end.
        return 2;
    }

    @Override
    public void select() {
        for (Furniture fr : segments) {
            // The highlight doubles the stored width and uses the selection colour; endEditing
            // restores both. manager must already be set.
            fr.setLineWidth(strokeWidth * 2.0f);
            fr.setColor(Colors.SELECTED);
        }
        selected = true;
        manager.onShapeSelected(this);
    }

    @Override
    public void acceptVisitor(SceneNode.ShapeVisitor visitor) {
        visitor.addShape(this);
    }

    @Override
    public float[] getPosition() {
        return new float[]{this.segments.get(0).getX1(), this.segments.get(0).getY1()};
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void rotate(float value) {
        rotateAround(value, anchorX, anchorY);
    }

    @Override
    public void rotateAround(float value, float px, float py) {
        // Relative rotation, added to the running total.
        rotation += value;
        float angle = (float) Math.toRadians(value);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        for (Furniture fr : segments) {
            float x0 = (fr.getX1() - px) * cos - (fr.getY1() - py) * sin + px;
            float y0 = (fr.getX1() - px) * sin + (fr.getY1() - py) * cos + py;
            float x1 = (fr.getX2() - px) * cos - (fr.getY2() - py) * sin + px;
            float y1 = (fr.getX2() - px) * sin + (fr.getY2() - py) * cos + py;
            fr.setCoords(x0, y0, x1, y1);
        }
    }

    @Override
    public float[] getCenter() {
        return toScene(new float[]{centerX, centerY});
    }

    @Override
    public float getScale() {
        return strokeWidth;
    }

    @Override
    public void scale(float value) {
        // Scales about the local origin, not the centre. The centre and anchor are scaled alike to
        // stay matched.
        for (Furniture fr : segments) {
            fr.setCoords(fr.getX1() * value, fr.getY1() * value, fr.getX2() * value, fr.getY2() * value);
        }
        this.centerX *= value;
        this.centerY *= value;
        this.anchorX *= value;
        this.anchorY *= value;
    }


    @Override
    public float[] getCorner() {
        // The curve's end point; transform reads it back as the end.
        return new float[]{segments.get(segments.size() - 1).getX2(), segments.get(segments.size() - 1).getY2()};
    }
}
