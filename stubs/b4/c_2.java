// Stand-in for the game engine's update handler (obfuscated b4.c_2): x0 is called with the
// seconds elapsed on each tick of the update loop (scenes' p1 handlers, the camera's b0 handler).
package b4;

public interface c_2 {
    void x0(float seconds);
}
