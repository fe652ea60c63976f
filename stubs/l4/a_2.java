// Stand-in for the game engine's solid-colour scene background (obfuscated l4.a_2).
package l4;

import f6.Color;

public class a_2 {
    private final Color color;

    public a_2(float red, float green, float blue) {
        color = new Color(red, green, blue);
    }

    public Color getColor() {
        return color;
    }
}
