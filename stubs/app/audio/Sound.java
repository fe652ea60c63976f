// Stand-in for the game engine's music/sound object (alias app.audio.Sound): nothing is heard; it
// knows whether it has been started.
package app.audio;

public class Sound {
    private boolean playing;

    public void play() {
        playing = true;
    }

    public boolean isPlaying() {
        return playing;
    }
}
