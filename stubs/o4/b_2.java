// Stand-in for the game engine's text menu item: a text with an id.
package o4;

import app.font.Font;
import app.render.Brush;
import app.text.TextNode;

public class b_2 extends TextNode implements a_2 {
    private final int id;

    public b_2(int id, Font font, CharSequence text, Brush brush) {
        super(0, 0, font, text, brush);
        this.id = id;
    }

    @Override
    public int N() {
        return id;
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onUnselected() {
    }
}
