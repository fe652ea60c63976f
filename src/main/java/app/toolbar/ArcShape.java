/*
 * Draws a circular arc as a chain of straight Furniture segments attached as children, and keeps
 * the centre, radius and start and end angles beside them so the chain can be rebuilt. The
 * constructor and layoutSegments share the same angle normalisation and point formula. The
 * constructor creates the segments once, and edits through transform reuse them by moving their
 * ends. Translation and rotation move the segment ends directly and update the centre and angles
 * to match, so a later rebuild lands where the arc was moved. Selection swaps the segments between
 * the stored width and colour and a doubled, highlighted look.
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

public class ArcShape extends PathShape {
    private ArrayList<Furniture> segments;
    /**
     * Angles are in degrees and grow counter-clockwise as seen on screen, because y is flipped.
     * Radius and centre are in the same local coordinates as the segment ends.
     */
    private float startAngle, endAngle, radius, centerX, centerY;
    private int segmentCount;
    /**
     * Segment count used by the constructors that take no count.
     */
    private static int defaultSegments = 32;
    private float lineWidth = 4.0f;
    /**
     * Posts removal onto the update thread in accept, and is handed to each segment.
     */
    private BaseActivity dispatcher;

    public ArcShape(float sx, float sy, float ex, float ey, float rx, float ry, float lineWidth, BaseActivity actor) {
        this(sx, sy, ex, ey, rx, ry, defaultSegments, lineWidth, actor, null);
    }

    public ArcShape(float sx, float sy, float ex, float ey, float rx, float ry, float lineWidth, BaseActivity actor, SceneNode.CollisionHandler listener) {
        this(sx, sy, ex, ey, rx, ry, defaultSegments, lineWidth, actor, listener);
    }

    public ArcShape(float sx, float sy, float ex, float ey, float rx, float ry, int count, float lineWidth, BaseActivity actor, SceneNode.CollisionHandler listener) {
        this.listener = listener;
        this.dispatcher = actor;
        this.centerX = ex;
        this.centerY = ey;
        // The start point sets the radius. The third point (rx, ry) only gives the end direction;
        // its distance from the centre is not used.
        this.radius = (float) Math.sqrt((sx - ex) * (sx - ex) + (sy - ey) * (sy - ey));
        // The y difference is taken as centre minus point, so angles grow counter-clockwise on a
        // y-down screen. atan2 yields (-180, 180], so one +360 below brings the start into [0,
        // 360).
        this.startAngle = (float) Math.toDegrees(Math.atan2(this.centerY - sy, sx - this.centerX));
        this.endAngle = (float) Math.toDegrees(Math.atan2(this.centerY - ry, rx - this.centerX));
        this.segmentCount = count;
        this.segments = new ArrayList<>();
        this.lineWidth = lineWidth;
        if (this.startAngle < 0)
            this.startAngle += 360;
        // These steps leave the end above the start by at most 360. For start 90 and end -90, the
        // loop gives end 270, a half circle. When the rounded angles match, as when both are 45,
        // the end becomes 405 and a full circle is drawn rather than nothing.
        while (this.endAngle <= this.startAngle)
            this.endAngle += 360;
        if (this.endAngle - this.startAngle >= 360)
            this.endAngle -= 360;
        if (Math.round(this.endAngle) == Math.round(this.startAngle))
            this.endAngle += 360;
        // Each segment spans an equal share of the sweep: a 180 degree arc in 32 segments gives
        // 5.625 degrees each. The count must be at least one, since the anchor below reads segment
        // 0.
        float increment = ((float) Math.toRadians(this.endAngle) - (float) Math.toRadians(this.startAngle)) / this.segmentCount;
        float radians = (float) Math.toRadians(this.startAngle);
        for (int i = 0; i < this.segmentCount; i++) {
            float arcX0 = (float) (this.centerX + this.radius * Math.cos(radians));
            // The minus on the sine turns a y-up angle into a y-down screen point. Each end is
            // computed from the advanced angle, so neighbouring segments share an end point.
            float arcY0 = (float) (this.centerY - this.radius * Math.sin(radians));
            radians += increment;
            float arcX1 = (float) (this.centerX + this.radius * Math.cos(radians));
            float arcY1 = (float) (this.centerY - this.radius * Math.sin(radians));
            Furniture r = new Furniture(arcX0, arcY0, arcX1, arcY1, this.lineWidth, this.dispatcher);
            this.segments.add(r);
            attachChild(r);
        }
        this.built = true;
        // The anchor, the pivot for rotate and setRotation, starts at the arc's first point.
        setAnchor(this.segments.get(0).getX1(), this.segments.get(0).getY1());
    }

    /**
     * Repeats the constructor's normalisation and point formula but moves the existing segments
     * with setCoords. It therefore needs the segmentCount segments built by the constructor.
     * Centre and radius are read as they stand, including any translation or rotation since.
     */
    private void layoutSegments() {
        // "create" arc segments between start-end angle
        if (this.startAngle < 0) {
            this.startAngle += 360.0f;
        }

        while (this.endAngle <= this.startAngle) {
            this.endAngle += 360.0f;
        }

        if (this.endAngle - this.startAngle >= 360.0f) {
            this.endAngle -= 360.0f;
        }

        if (Math.round(this.endAngle) == Math.round(this.startAngle)) {
            this.endAngle += 360.0f;
        }

        // determine angle increment value for each segment
        float increment = ((float) Math.toRadians(this.endAngle) - (float) Math.toRadians(this.startAngle)) / this.segmentCount;

        float radians = (float) Math.toRadians(this.startAngle);
        for (int i = 0; i < this.segmentCount; i++) {
            float arcX0 = (float) (this.centerX + this.radius * Math.cos(radians));
            float arcY0 = (float) (this.centerY - this.radius * Math.sin(radians));

            radians += increment;

            float arcX1 = (float) (this.centerX + this.radius * Math.cos(radians));
            float arcY1 = (float) (this.centerY - this.radius * Math.sin(radians));

            this.segments.get(i).setCoords(arcX0, arcY0, arcX1, arcY1);
        }
    }

    /**
     * Each setter stores the raw value and rebuilds; layoutSegments brings the angles into range
     * before use.
     */
    private void setEndAngle(float ea) {
        this.endAngle = ea;
        layoutSegments();
    }

    private void setRadius(float r) {
        this.radius = r;
        layoutSegments();
    }

    private void setStartAngle(float sa) {
        this.startAngle = sa;
        layoutSegments();
    }


    @Override
    public void accept(final SceneNode.ShapeVisitor visitor) {
        // Removal is posted to the update thread rather than done here, so the shape stays in the
        // scene until that thread runs it. acceptVisitor, by contrast, adds at once.
        dispatcher.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                visitor.removeShape(ArcShape.this);
            }
        });
    }

    @Override
    public void transform(int w, float[] p) {
        // Code 1 sets the start angle, 2 the radius and 3 the end angle, each from p[0]. Any other
        // code changes nothing but still resets the anchor to the first point.
        switch (w) {
            case 1:
                setStartAngle(p[0]);
                break;
            case 2:
                setRadius(p[0]);
                break;
            case 3:
                setEndAngle(p[0]);
                break;
        }
        setAnchor(this.segments.get(0).getX1(), this.segments.get(0).getY1());
    }

    @Override
    public void setScale(float value) {
        // Sets the line width, not the geometry. While selected, the segments keep the doubled
        // highlight width, and endEditing puts the stored width on them.
        if (!selected) {
            for (Furniture fr : segments) {
                fr.setLineWidth(value);
            }
        }
        lineWidth = value;
    }

    @Override
    public void endEditing() {
        for (Furniture fr : segments) {
            fr.setLineWidth(lineWidth);
            fr.setColor(getBaseColor());
        }
        selected = false;
        manager.onShapeDeselected(this);
    }

    @Override
    public void setRotation(float value) {
        // Absolute rotation: rotateAround2 turns by the difference from the current value.
        rotateAround2(value, anchorX, anchorY);
    }

    @Override
    public ArrayList<LineShape> getPoints() {
        ArrayList<LineShape> drawables = new ArrayList<>();
        for (Furniture fr : segments) {
            drawables.add(fr.getBody());
        }
        return drawables;
    }

    @Override
    public float[] getOffset() {
        // The arc's end point, the second end of the last segment.
        return new float[]{segments.get(segments.size() - 1).getX2(), segments.get(segments.size() - 1).getY2()};
    }

    @Override
    public void setColor(Color color) {
        if (!selected) {
            for (Furniture fr : segments) {
                fr.setColor(color);
            }
        }
        setBaseColor(color);
    }

    public float getRadius() {
        return radius;
    }

    @Override
    public void translate(float x, float y) {
        for (Furniture fr : segments) {
            fr.setCoords(fr.getX1() + x, fr.getY1() + y, fr.getX2() + x, fr.getY2() + y);
        }
        moveAnchor(x, y);
        this.centerX += x;
        this.centerY += y;
    }

    public void rotateAround2(float value, float px, float py) {
        // Going from rotation 30 to value 45 turns by 15 degrees. A positive angle on a y-down
        // axis turns clockwise on screen, which lowers the arc's counter-clockwise angles, hence
        // the subtraction. This keeps startAngle and endAngle in step with the moved segments for
        // later rebuilds.
        float measure = (value - rotation);
        rotation = value;
        startAngle -= measure;
        endAngle -= measure;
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
        // The centre turns about the same pivot, so layoutSegments rebuilds around the moved
        // centre.
        float xx = (centerX - px) * cos - (centerY - py) * sin + px;
        float yy = sin * (centerX - px) + cos * (centerY - py) + py;
        this.centerX = xx;
        this.centerY = yy;
    }

    @Override
    public boolean containsPoint(float posX, float posY) {
        // Each segment is passed to GeometryUtil.segmentsIntersect with both diagonals of a square
        // of half-side Geometry.textSize around the touch point. The first segment it accepts ends
        // the search.
        for (Furniture fr : segments) {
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
        // Without a listener, the touch is reported as unhandled.
        if (listener == null)
            return false;
        listener.onEvent(this, motionEvent);
        return true;
    }

    @Override
    public int getType() {
        // PathShape.endPoints treats type 1 as an arc and takes its last point from getOffset.
        return 1;
    }

    @Override
    public void select() {
        for (Furniture fr : segments) {
            // The highlight doubles the stored width and uses the selection colour; endEditing
            // restores both. manager must already be set through setManager.
            fr.setLineWidth(lineWidth * 2.0f);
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
        // Relative rotation: adds value to the running total, unlike rotateAround2, which takes an
        // absolute angle.
        rotation += value;
        startAngle -= value;
        endAngle -= value;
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
        float xx = (centerX - px) * cos - (centerY - py) * sin + px;
        float yy = sin * (centerX - px) + cos * (centerY - py) + py;
        this.centerX = xx;
        this.centerY = yy;
    }

    @Override
    public float[] getCenter() {
        // Centre mapped into the scene; getCorner returns it in local coordinates.
        return toScene(new float[]{centerX, centerY});
    }

    @Override
    public float getScale() {
        // The reported scale is the line width, matching setScale.
        return lineWidth;
    }

    @Override
    public void scale(float value) {
        // Scales about the local origin, not the centre: with value 2, an end at (10, 5) moves to
        // (20, 10). Radius, centre and anchor are scaled alike, so the stored geometry still
        // matches the segments.
        for (Furniture fr : segments) {
            fr.setCoords(fr.getX1() * value, fr.getY1() * value, fr.getX2() * value, fr.getY2() * value);
        }
        this.radius *= value;
        this.centerX *= value;
        this.centerY *= value;
        this.anchorX *= value;
        this.anchorY *= value;
    }


    @Override
    public float[] getCorner() {
        return new float[]{centerX, centerY};
    }
}
