// Stand-in for the game engine's engine options (obfuscated e4.b_2): full screen, orientation,
// resolution policy and camera, which the activity base builds its engine from.
package e4;

import f4.c_2;

public class b_2 {
    private final boolean fullscreen;
    private final e_2 orientation;
    private final c_2 resolutionPolicy;
    private final z3.b_2 camera;
    private final AudioOptions audioOptions = new AudioOptions();

    public b_2(boolean fullscreen, e_2 orientation, c_2 resolutionPolicy, z3.b_2 camera) {
        this.fullscreen = fullscreen;
        this.orientation = orientation;
        this.resolutionPolicy = resolutionPolicy;
        this.camera = camera;
    }

    public AudioOptions a() {
        return audioOptions;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public e_2 getOrientation() {
        return orientation;
    }

    public c_2 getResolutionPolicy() {
        return resolutionPolicy;
    }

    public z3.b_2 getCamera() {
        return camera;
    }
}
