// Stand-in for the game engine's tiled texture region (also reached as app.render.SpriteBatch): a
// row of regions of one atlas; its size is the size of its first tile.
package o5;

import i5.a_2;
import sprite.Sprite;

public class f_2 extends Sprite {
    private final Sprite[] tiles;

    public f_2(a_2 texture, Sprite... tiles) {
        super(texture, tiles[0].getX(), tiles[0].getY(), tiles[0].getWidth(), tiles[0].getHeight());
        this.tiles = tiles.clone();
    }

    /** The tile at index, or the last tile when there are fewer. */
    public Sprite getTile(int index) {
        return tiles[Math.min(index, tiles.length - 1)];
    }
}
