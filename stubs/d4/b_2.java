// Stand-in for the game engine's timer (obfuscated d4.b_2): an update handler that calls its
// callback once the given seconds have passed, and again every period when a(true) asks it to
// repeat.
package d4;

public class b_2 implements b4.c_2 {
    private final float period;
    private final a_2 callback;
    private boolean repeat;
    private boolean fired;
    private float elapsed;

    public b_2(float period, a_2 callback) {
        this.period = period;
        this.callback = callback;
    }

    public void a(boolean repeat) {
        this.repeat = repeat;
    }

    @Override
    public void x0(float seconds) {
        if (fired && !repeat) return;
        elapsed += seconds;
        if (elapsed >= period) {
            elapsed -= period;
            fired = true;
            callback.a(this);
        }
    }
}
