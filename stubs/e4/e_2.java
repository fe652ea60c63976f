// Stand-in for the game engine's screen orientation (obfuscated e4.e_2).
package e4;

import android.content.pm.ActivityInfo;

public enum e_2 {
    LANDSCAPE_FIXED(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    /** The activity orientation it asks for. */
    public final int requested;

    e_2(int requested) {
        this.requested = requested;
    }
}
