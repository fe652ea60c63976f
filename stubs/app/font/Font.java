// Stand-in for the game engine's font (also reached as b5.a_2, font.Font and app.render.Font): a
// typeface at a size and colour on its own texture. Nothing is drawn, so text is measured with a
// fixed glyph box: each character advances 0.6 of the size and a line is one size high.
package app.font;

import android.graphics.Typeface;

import f6.Color;
import i5.a_2;

public class Font {
    private static final float ADVANCE = 0.6f;

    private final a_2 texture;
    private final float size;

    public Font(FontManager manager, a_2 texture, Typeface typeface, float size, boolean antialias, Color color) {
        this.texture = texture;
        this.size = size;
    }

    /** Loads the font's texture. */
    public void k() {
        texture.j();
    }

    public void load() {
        k();
    }

    /** Unloads the font's texture. */
    public void l() {
        texture.unload();
    }

    /** Width of one line of text. */
    public float getTextWidth(CharSequence line) {
        return line.length() * ADVANCE * size;
    }

    public float getLineHeight() {
        return size;
    }
}
