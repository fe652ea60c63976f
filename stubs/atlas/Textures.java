// Stand-in for the game engine's atlas-builder interface (also reached as l5.b_2 and
// app.builder.Textures) and its build exception (l5.b_2.a_2, Textures.TextureException).
package atlas;

import java.util.List;

import sprite.Sprite;

public interface Textures<R extends Sprite> {

    /** Places every region inside an atlas of the given size, or throws when one does not fit. */
    void build(int atlasWidth, int atlasHeight, List<R> regions) throws TextureException;

    class TextureException extends Exception {
        public TextureException(String message) {
            super(message);
        }
    }
}
