// Stand-in for the game engine's text options (also reached as t4.c_2 and text.TextLayout): how the
// lines of a text are aligned.
package app.text;

import app.align.Alignment;

public class TextAlign {
    private final Alignment alignment;

    public TextAlign(Alignment alignment) {
        this.alignment = alignment;
    }
}
