// Stand-in for the game engine's texture manager (what the activity's r(), getTextureSource() and
// getTextureManager() return). Nothing is uploaded, so it is a plain object that atlases are given.
package texture;

public class TextureManager {
}
