// Stand-in for the game engine's text entity (also reached as t4.b_2, app.scene.TextNode and
// text.TextNode): a string in a font. Its unscaled width is that of its widest line and its height
// the font's line height times the number of lines, both measured by the font; it holds at most its
// capacity of characters (by default the length of its first string).
package app.text;

import app.align.Alignment;
import app.font.Font;
import app.render.Brush;
import g4.Element;

public class TextNode extends Element {
    private final Font font;
    private final TextAlign options;
    private final int capacity;
    private CharSequence text;

    public TextNode(float x, float y, Font font, CharSequence text, TextAlign options, Brush brush) {
        this(x, y, font, text, text.length(), options);
    }

    public TextNode(float x, float y, Font font, CharSequence text, Brush brush) {
        this(x, y, font, text, text.length(), new TextAlign(Alignment.LEFT));
    }

    public TextNode(float x, float y, Font font, CharSequence text, int capacity, Brush brush) {
        this(x, y, font, text, capacity, new TextAlign(Alignment.LEFT));
    }

    private TextNode(float x, float y, Font font, CharSequence text, int capacity, TextAlign options) {
        super(x, y);
        this.font = font;
        this.capacity = capacity;
        this.options = options;
        setText(text);
    }

    /** The text. */
    public CharSequence V1() {
        return text;
    }

    public void setText(CharSequence text) {
        if (text.length() > capacity)
            throw new IllegalArgumentException("Text of " + text.length() + " characters exceeds the capacity of " + capacity);
        this.text = text;
        String[] lines = text.toString().split("\n", -1);
        float widest = 0f;
        for (String line : lines)
            widest = Math.max(widest, font.getTextWidth(line));
        width = widest;
        height = lines.length * font.getLineHeight();
    }

    public float getRawWidth() {
        return J1();
    }

    public float getTextWidth() {
        return r0();
    }

    public float getTextHeight() {
        return S();
    }
}
