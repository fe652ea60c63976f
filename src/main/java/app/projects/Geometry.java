package app.projects;

public final class Geometry {
    public static int baseSize = 100;
    private static float density = 1.0f;
    public static String fontName = "GAMETYPEFACE";
    private static float offsetX = 0.0f;
    private static float offsetY = 0.0f;
    public static float scale = 1.0f;
    public static int smallSize = 40;
    public static float textSize = 18.0f;
    public static int tinySize = 20;

    // Rotates the point (x, y) by the given degrees around the pivot.
    public static float[] rotatePoint(double x, double y, double[] pivot, float degrees) {
        float[] ret = new float[2];
        // Degrees are converted to radians through a float, so the angle carries only float
        // precision.
        double rot = (float) (degrees / 180.0f * Math.PI);
        // The rotation uses offsets from the pivot, and the pivot is added back afterwards. For
        // example, (1, 0) rotated about (0, 0) by 90 gives about (0, 1). pivot needs at least two
        // entries.
        ret[0] = (float) ((Math.cos(rot) * (x - pivot[0])) - (Math.sin(rot) * (y - pivot[1])));
        ret[1] = (float) ((Math.sin(rot) * (x - pivot[0])) + (Math.cos(rot) * (y - pivot[1])));
        ret[0] = (float) (ret[0] + pivot[0]);
        ret[1] = (float) (ret[1] + pivot[1]);
        return ret;
    }

    public static float getDensity() {
        return density;
    }

    public static float getOffsetX() {
        return offsetX;
    }

    public static float getOffsetY() {
        return offsetY;
    }

    public static void setDensity(float density) {
        Geometry.density = density;
    }

    public static void setOffsetX(float offsetX) {
        Geometry.offsetX = offsetX;
    }

    public static void setOffsetY(float offsetY) {
        Geometry.offsetY = offsetY;
    }
}
