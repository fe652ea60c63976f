// Stand-in for the game engine's music manager (alias app.audio.VolumeListener): the engine makes
// one when its options ask for music, and the activity's q() returns it. It plays nothing.
package app.audio;

public class VolumeListener {
}
