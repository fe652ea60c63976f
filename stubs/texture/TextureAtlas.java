// Stand-in for the game engine's buildable texture atlas (also reached as i5.c_2 and
// app.atlas.TextureAtlas): regions are added by texture.SpriteLoader.c/loadSprite and placed by a
// builder in q()/fill().
package texture;

import java.util.ArrayList;
import java.util.List;

import atlas.Textures;
import g5.f_2;
import i5.a_2;
import sprite.Sprite;

public class TextureAtlas extends a_2 {
    private final List<Sprite> regions = new ArrayList<>();

    public TextureAtlas(TextureManager manager, int width, int height) {
        super(manager, width, height, f_2.DEFAULT);
    }

    void add(Sprite region) {
        regions.add(region);
    }

    /** Places the regions added so far with the builder. */
    public void q(Textures<Sprite> builder) throws Textures.TextureException {
        builder.build(getWidth(), getHeight(), regions);
    }

    public void fill(Textures<Sprite> builder) throws Textures.TextureException {
        q(builder);
    }

    public void load() {
        j();
    }
}
