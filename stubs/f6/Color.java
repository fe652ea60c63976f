// Stand-in for the game engine's colour (obfuscated f6.a_2; aliases f6.Color, app.color.Color,
// color.Color, graphics.Color, app.graphics.Color): red, green, blue and alpha from 0 to 1.
package f6;

public class Color {
    public static final Color h = new Color(1f, 1f, 1f);
    public static final Color HIGHLIGHT = h;
    public static final Color g = new Color(0f, 0f, 0f);
    public static final Color SHADOW = g;
    public static final Color k = g;
    public static final Color H = g;
    public static final Color TEXT = H;

    private final float red, green, blue, alpha;

    public Color(float red, float green, float blue) {
        this(red, green, blue, 1f);
    }

    public Color(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    public float getRed() {
        return red;
    }

    public float getGreen() {
        return green;
    }

    public float getBlue() {
        return blue;
    }

    public float getAlpha() {
        return alpha;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Color)) return false;
        Color c = (Color) o;
        return red == c.red && green == c.green && blue == c.blue && alpha == c.alpha;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new float[] {red, green, blue, alpha});
    }
}
