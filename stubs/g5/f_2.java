// Stand-in for the game engine's texture options (constant g, also reached as
// texture.TextureFilter.DEFAULT). Nothing is drawn, so an option only names its filtering.
package g5;

public final class f_2 {
    public static final f_2 g = new f_2(true);
    public static final f_2 DEFAULT = new f_2(false);

    /** Whether the texture is sampled with linear filtering (true) or nearest (false). */
    public final boolean linear;

    private f_2(boolean linear) {
        this.linear = linear;
    }
}
