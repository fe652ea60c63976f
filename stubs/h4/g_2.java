// Stand-in for the game engine's single-value span modifier (obfuscated h4.g_2): over duration
// seconds a value goes from one figure to another along an ease function; n receives the start
// value, o each new value, and the listener hears when it ends.
package h4;

import app.transform.Transformable;
import g4.Element;
import k6.b_2;

public abstract class g_2 implements d_2 {
    private final float duration, from, to;
    private final d_2.a_2 listener;
    private final b_2 ease;
    private float elapsed;
    private boolean started;

    public g_2(float duration, float from, float to, d_2.a_2 listener, b_2 ease) {
        this.duration = duration;
        this.from = from;
        this.to = to;
        this.listener = listener;
        this.ease = ease;
    }

    /** Called with the fraction of the duration gone and the value for it. */
    protected abstract void o(Transformable target, float fraction, float value);

    /** Called once with the start value. */
    protected abstract void n(Transformable target, float value);

    @Override
    public boolean update(float seconds, Element target) {
        if (!started) {
            started = true;
            n(target, from);
        }
        elapsed = Math.min(duration, elapsed + seconds);
        float fraction = duration <= 0f ? 1f : elapsed / duration;
        o(target, fraction, from + (to - from) * ease.ease(fraction));
        if (fraction < 1f) return false;
        if (listener != null) listener.a(this, target);
        return true;
    }

    @Override
    public void reset() {
        elapsed = 0f;
        started = false;
    }
}
