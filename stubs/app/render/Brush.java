// Stand-in for the game engine's vertex-buffer-object manager (what the activity's s(), getBrush()
// and getVertexManager() return). Nothing is drawn, so it is a plain object that shapes are given.
package app.render;

public class Brush {
}
