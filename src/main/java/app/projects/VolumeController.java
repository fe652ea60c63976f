/*
 * Controls the music stream volume through static state: mute remembers the current level and sets
 * it to zero, and unmute restores a remembered level. init must run first, since only
 * playIfAudible checks for a missing AudioManager.
 */
package app.projects;

import android.media.AudioManager;

import app.audio.Sound;
import app.audio.VolumeListener;

public final class VolumeController {
    private static AudioManager am;
    private static int initialVol;
    private static VolumeListener listener;
    private static int stashedVol;

    public static void init(AudioManager audioManager, VolumeListener volumeListener) {
        am = audioManager;
        listener = volumeListener;
        initialVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        stashedVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static void playIfAudible(Sound s) {
        // A sound plays only after init, while the stream is not at zero, and when it is not
        // already playing.
        if (am != null && !isMuted().booleanValue() && !s.isPlaying()) {
            s.play();
        }
    }

    public static void mute() {
        stashedVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_SHOW_UI);
    }

    public static void unmute() {
        // A level set while muted wins: mute at 7, the user raises it to 3, and unmute keeps 3; if
        // the level is still 0, 7 comes back.
        if (am.getStreamVolume(AudioManager.STREAM_MUSIC) != 0) {
            stashedVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        am.setStreamVolume(AudioManager.STREAM_MUSIC, stashedVol, AudioManager.FLAG_SHOW_UI);
    }

    public static Boolean isMuted() {
        return am.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
    }
}
