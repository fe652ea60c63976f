// Stand-in for the game engine's ratio resolution policy (obfuscated f4.c_2): the render surface
// takes the largest size of the given width:height ratio that fits the space it is offered.
package f4;

public class c_2 {
    private final float ratio;

    public c_2(int width, int height) {
        ratio = (float) width / height;
    }

    /** Width and height of the ratio that fit in the offered width and height. */
    public int[] measure(int offeredWidth, int offeredHeight) {
        if (offeredWidth == 0 || offeredHeight == 0) return new int[] {offeredWidth, offeredHeight};
        if ((float) offeredWidth / offeredHeight > ratio) {
            return new int[] {Math.round(offeredHeight * ratio), offeredHeight};
        }
        return new int[] {offeredWidth, Math.round(offeredWidth / ratio)};
    }
}
