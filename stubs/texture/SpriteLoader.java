// Stand-in for the game engine's texture-region factory (also reached as i5.b_2 and
// app.atlas.SpriteLoader). A region gets the width and height of the PNG asset it names (read from
// the file's header under the base path set with i); a missing asset takes the free space of its
// atlas.
package texture;

import android.content.Context;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import i5.a_2;
import sprite.Sprite;

public final class SpriteLoader {
    private static final String TAG = "SpriteLoader";
    private static final long PNG_SIGNATURE = 0x89504E470D0A1A0AL;
    private static final int IHDR = 0x49484452;
    private static String basePath = "";

    private SpriteLoader() {
    }

    /** Sets the asset folder that file names are relative to, e.g. "gfx/". */
    public static void i(String path) {
        basePath = path;
    }

    /** A region of the asset placed at (x, y) in a bitmap atlas. */
    public static Sprite a(a_2 atlas, Context context, String file, int x, int y) {
        int[] size = readSize(context, file, atlas.getWidth() - x, atlas.getHeight() - y);
        return new Sprite(atlas, x, y, size[0], size[1]);
    }

    /** A region of the asset added to a buildable atlas; the atlas's builder places it. */
    public static Sprite c(TextureAtlas atlas, Context context, String file) {
        int[] size = readSize(context, file, atlas.getWidth(), atlas.getHeight());
        Sprite region = new Sprite(atlas, 0, 0, size[0], size[1]);
        atlas.add(region);
        return region;
    }

    public static Sprite loadSprite(TextureAtlas atlas, Context context, String file) {
        return c(atlas, context, file);
    }

    /** Width and height from the PNG's IHDR chunk, or the fallback when it cannot be read. */
    private static int[] readSize(Context context, String file, int fallbackWidth, int fallbackHeight) {
        try (InputStream in = context.getAssets().open(basePath + file)) {
            DataInputStream data = new DataInputStream(in);
            if (data.readLong() != PNG_SIGNATURE)
                throw new IOException("not a PNG");
            data.readInt(); // chunk length
            if (data.readInt() != IHDR)
                throw new IOException("no IHDR chunk");
            return new int[] { data.readInt(), data.readInt() };
        } catch (IOException e) {
            Log.w(TAG, "Cannot read " + basePath + file + " (" + e.getMessage() + "); using "
                    + fallbackWidth + "x" + fallbackHeight);
            return new int[] { fallbackWidth, fallbackHeight };
        }
    }
}
