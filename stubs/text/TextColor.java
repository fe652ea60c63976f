// Stand-in for the game engine's text-colour constant holder: LABEL is the colour of label text.
package text;

import f6.Color;

public final class TextColor {
    public static final Color LABEL = new Color(0f, 0f, 0f);

    private TextColor() {
    }
}
