// Stand-in for the game engine's texture options (constant g, also reached as
// texture.TextureFilter.DEFAULT). Nothing is drawn, so an option holds nothing.
package g5;

public final class f_2 {
    public static final f_2 g = new f_2();
    public static final f_2 DEFAULT = new f_2();

    private f_2() {
    }
}
