// Stand-in for the game engine's music/sound factory (obfuscated w3.b_2): keeps the asset folder
// sounds are loaded from.
package w3;

public class b_2 {
    private static String basePath = "";

    public static void c(String path) {
        basePath = path;
    }
}
