// Stand-in for the game engine's atlas builder (also reached as l5.a_2 and
// app.builder.AtlasBuilder): packs regions into rows, left to right and top to bottom, keeping a
// border round the atlas, spacing between regions and padding round each region.
package atlas;

import java.util.List;

import sprite.Sprite;

public class AtlasBuilder<R extends Sprite> implements Textures<R> {
    private final int border;
    private final int spacing;
    private final int padding;

    public AtlasBuilder(int border, int spacing, int padding) {
        this.border = border;
        this.spacing = spacing;
        this.padding = padding;
    }

    @Override
    public void build(int atlasWidth, int atlasHeight, List<R> regions) throws TextureException {
        int x = border;
        int y = border;
        int rowHeight = 0;
        for (R region : regions) {
            int w = region.getWidth() + 2 * padding;
            int h = region.getHeight() + 2 * padding;
            if (x > border && x + w > atlasWidth - border) {
                // next row
                x = border;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            if (x + w > atlasWidth - border || y + h > atlasHeight - border) {
                throw new TextureException("Region of " + region.getWidth() + "x" + region.getHeight()
                        + " does not fit in the " + atlasWidth + "x" + atlasHeight + " atlas");
            }
            region.setPosition(x + padding, y + padding);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
