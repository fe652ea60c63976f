// Stand-in for the game engine's stroke font: a font whose glyphs are outlined with a stroke of a
// width and colour; the stroke widens each glyph box by its width on every side.
package b5;

import android.graphics.Typeface;

import app.font.Font;
import app.font.FontManager;
import f6.Color;
import i5.a_2;

public class g_2 extends Font {
    private final float strokeWidth;

    public g_2(FontManager manager, a_2 texture, Typeface typeface, float size, boolean antialias,
               Color fillColor, float strokeWidth, Color strokeColor) {
        super(manager, texture, typeface, size, antialias, fillColor);
        this.strokeWidth = strokeWidth;
    }

    @Override
    public float getTextWidth(CharSequence line) {
        return line.length() == 0 ? 0f : super.getTextWidth(line) + 2 * strokeWidth;
    }

    @Override
    public float getLineHeight() {
        return super.getLineHeight() + 2 * strokeWidth;
    }
}
