// Stand-in for the game engine's loop modifier (obfuscated h4.e_2): runs its modifier again each
// time it ends, without end.
package h4;

import g4.Element;

public class e_2 implements d_2 {
    private final d_2 modifier;

    public e_2(d_2 modifier) {
        this.modifier = modifier;
    }

    @Override
    public boolean update(float seconds, Element target) {
        if (modifier.update(seconds, target)) modifier.reset();
        return false;
    }

    @Override
    public void reset() {
        modifier.reset();
    }
}
