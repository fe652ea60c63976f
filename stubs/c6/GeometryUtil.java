// Stand-in for the game engine's line-intersection helper (also reached as c6.b_2, whose name for
// it is g).
package c6;

public final class GeometryUtil {
    private GeometryUtil() {
    }

    /** Whether segment (x1,y1)-(x2,y2) and segment (x3,y3)-(x4,y4) meet, end points included. */
    public static boolean segmentsIntersect(float x1, float y1, float x2, float y2,
                                            float x3, float y3, float x4, float y4) {
        float d1 = cross(x3, y3, x4, y4, x1, y1);
        float d2 = cross(x3, y3, x4, y4, x2, y2);
        float d3 = cross(x1, y1, x2, y2, x3, y3);
        float d4 = cross(x1, y1, x2, y2, x4, y4);
        if (((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0)))
            return true;
        return (d1 == 0 && onSegment(x3, y3, x4, y4, x1, y1))
                || (d2 == 0 && onSegment(x3, y3, x4, y4, x2, y2))
                || (d3 == 0 && onSegment(x1, y1, x2, y2, x3, y3))
                || (d4 == 0 && onSegment(x1, y1, x2, y2, x4, y4));
    }

    public static boolean g(float x1, float y1, float x2, float y2,
                            float x3, float y3, float x4, float y4) {
        return segmentsIntersect(x1, y1, x2, y2, x3, y3, x4, y4);
    }

    /** Cross product of (b - a) and (p - a): which side of line a-b the point p is on. */
    private static float cross(float ax, float ay, float bx, float by, float px, float py) {
        return (bx - ax) * (py - ay) - (by - ay) * (px - ax);
    }

    /** For p on the line a-b: whether it lies between a and b. */
    private static boolean onSegment(float ax, float ay, float bx, float by, float px, float py) {
        return Math.min(ax, bx) <= px && px <= Math.max(ax, bx)
                && Math.min(ay, by) <= py && py <= Math.max(ay, by);
    }
}
