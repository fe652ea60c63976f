// Stand-in for the game engine's font factory (also reached as b5.b_2 and font.FontFactory): each
// font gets its own texture of the given size.
package app.font;

import android.graphics.Typeface;

import f6.Color;
import g5.f_2;
import i5.a_2;
import texture.TextureManager;

public final class FontFactory {
    private static final Color DEFAULT_COLOR = new Color(1f, 1f, 1f);
    private static String basePath = "";

    private FontFactory() {
    }

    /** Sets the asset folder that font file names are relative to, e.g. "font/". */
    public static void g(String path) {
        basePath = path;
    }

    public static Font b(FontManager fontManager, TextureManager textureManager, int textureWidth, int textureHeight,
                         Typeface typeface, float size) {
        return c(fontManager, textureManager, textureWidth, textureHeight, typeface, size, DEFAULT_COLOR);
    }

    public static Font c(FontManager fontManager, TextureManager textureManager, int textureWidth, int textureHeight,
                         Typeface typeface, float size, Color color) {
        a_2 texture = new a_2(textureManager, textureWidth, textureHeight, f_2.DEFAULT);
        return new Font(fontManager, texture, typeface, size, true, color);
    }

    public static Font createFont(FontManager fontManager, TextureManager textureManager, int textureWidth,
                                  int textureHeight, Typeface typeface, float size) {
        return b(fontManager, textureManager, textureWidth, textureHeight, typeface, size);
    }
}
