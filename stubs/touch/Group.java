// Stand-in for the game engine's touch-area interface (alias touch.Group): the scene's touch
// dispatch asks containsPoint with scene coordinates, then gives the event to onTouch with
// coordinates local to the area.
package touch;

import z4.InputEvent;

public interface Group {
    boolean containsPoint(float x, float y);

    boolean onTouch(InputEvent event, float localX, float localY);
}
