// Stand-in for the game engine's entity-modifier interface (obfuscated h4.d_2) and its listener
// (h4.d_2.a_2): an entity runs its modifiers on each tick of the update loop.
package h4;

import g4.Element;

public interface d_2 {
    /** Advances the modifier by seconds on target; returns true once it has finished. */
    boolean update(float seconds, Element target);

    /** Starts the modifier over. */
    void reset();

    interface a_2 {
        void a(d_2 modifier, Element target);
    }
}
