// Stand-in for the game engine's menu item: an entity of a menu scene with an id, told when the
// finger is on it (selected) and when it leaves (unselected).
package o4;

public interface a_2 {
    /** The item's id. */
    int N();

    void onSelected();

    void onUnselected();
}
