// Stand-in for the game engine's entity interface (obfuscated g4.b_2; alias
// app.transform.Transformable): the type entity modifiers hand their target as.
package app.transform;

public interface Transformable {
}
