// Stand-in for the game engine's audio options (no name in the project: the result of
// e4.b_2.a()); d(true) asks the engine for a music manager (the activity's q()).
package e4;

public class AudioOptions {
    private boolean needsMusic;

    public AudioOptions d(boolean needsMusic) {
        this.needsMusic = needsMusic;
        return this;
    }

    public boolean needsMusic() {
        return needsMusic;
    }
}
