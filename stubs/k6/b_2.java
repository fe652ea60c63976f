// Stand-in for the game engine's ease function (obfuscated k6.b_2): maps the elapsed fraction of
// a modifier (0..1) to the fraction of its value change.
package k6;

public interface b_2 {
    float ease(float fraction);
}
