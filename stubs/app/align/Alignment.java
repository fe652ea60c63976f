// Stand-in for the game engine's horizontal text alignment (also reached as v5.b_2 and
// layout.Alignment).
package app.align;

public enum Alignment {
    LEFT, CENTER, RIGHT
}
