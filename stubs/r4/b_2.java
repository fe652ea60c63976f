// Stand-in for the game engine's sprite: an entity showing a texture region, as large as the
// region.
package r4;

import app.render.Brush;
import g4.Element;
import sprite.Sprite;

public class b_2 extends Element {
    protected Sprite region;

    public b_2(float x, float y, Sprite region, Brush brush) {
        super(x, y);
        this.region = region;
        width = region.getWidth();
        height = region.getHeight();
    }
}
