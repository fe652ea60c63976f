// Stand-in for the game engine's font manager (what the activity's o(), getFontSource() and
// getFontManager() return). Nothing is uploaded, so it is a plain object that fonts are given.
package app.font;

public class FontManager {
}
