// Stand-in for the game engine's linear ease (obfuscated k6.a_2): the value changes evenly.
package k6;

public class a_2 implements b_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 b() {
        return INSTANCE;
    }

    @Override
    public float ease(float fraction) {
        return fraction;
    }
}
