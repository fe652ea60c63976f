// Stand-in for the game engine's bitmap texture atlas (also reached as render.RenderTarget): a
// texture of a given size whose regions are placed at fixed positions by texture.SpriteLoader.a.
// Nothing is uploaded; j() and unload() only mark it loaded or not.
package i5;

import g5.f_2;
import texture.TextureManager;

public class a_2 {
    private final TextureManager manager;
    private final int width;
    private final int height;
    private final f_2 options;
    private boolean loaded;

    public a_2(TextureManager manager, int width, int height, f_2 options) {
        this.manager = manager;
        this.width = width;
        this.height = height;
        this.options = options;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Loads the atlas. */
    public void j() {
        loaded = true;
    }

    public void unload() {
        loaded = false;
    }
}
