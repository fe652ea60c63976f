// Stand-in for the game engine's music/sound factory (obfuscated w3.b_2): takes the asset folder
// sounds are loaded from; nothing is played, so it is not kept.
package w3;

public class b_2 {
    public static void c(String path) {
    }
}
