// Stand-in for the game engine's texture region (also reached as o5.b_2, o5.d_2, app.region.Sprite
// and app.render.Sprite): a rectangle of an atlas. Its size is the size of the PNG it was loaded
// from; its position is set where the atlas places it.
package sprite;

import i5.a_2;

public class Sprite {
    private final a_2 texture;
    private int x;
    private int y;
    private final int width;
    private final int height;

    public Sprite(a_2 texture, int x, int y, int width, int height) {
        this.texture = texture;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** The atlas this region belongs to. */
    public a_2 a() {
        return texture;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
