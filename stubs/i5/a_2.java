// Stand-in for the game engine's bitmap texture atlas (also reached as render.RenderTarget): a
// texture of a given size whose regions are placed at fixed positions by texture.SpriteLoader.a.
// Nothing is uploaded, so j() and unload() do nothing.
package i5;

import g5.f_2;
import texture.TextureManager;

public class a_2 {
    private final int width;
    private final int height;

    public a_2(TextureManager manager, int width, int height, f_2 options) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Loads the atlas. */
    public void j() {
    }

    public void unload() {
    }
}
