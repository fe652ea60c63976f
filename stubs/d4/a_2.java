// Stand-in for the game engine's timer callback (obfuscated d4.a_2).
package d4;

public interface a_2 {
    void a(b_2 timer);
}
