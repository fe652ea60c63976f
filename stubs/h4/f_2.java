// Stand-in for the game engine's move-by modifier (obfuscated h4.f_2): moves its entity by dx, dy
// evenly over duration seconds.
package h4;

import g4.Element;

public class f_2 implements d_2 {
    private final float duration, dx, dy;
    private float elapsed;

    public f_2(float duration, float dx, float dy) {
        this.duration = duration;
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public boolean update(float seconds, Element target) {
        float before = duration <= 0f ? 0f : elapsed / duration;
        elapsed = Math.min(duration, elapsed + seconds);
        float after = duration <= 0f ? 1f : elapsed / duration;
        target.t(target.w0() + dx * (after - before), target.I0() + dy * (after - before));
        return after >= 1f;
    }

    @Override
    public void reset() {
        elapsed = 0f;
    }
}
