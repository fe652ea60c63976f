// Stand-in for the game engine's touch event (obfuscated z4.a_2; aliases z4.InputEvent,
// app.input.InputEvent, input.InputEvent): an action (down, move, up) at x, y, by one pointer
// (finger) of a multi-touch gesture.
package z4;

public class InputEvent {
    public static final int DOWN = 0;
    public static final int UP = 1;
    public static final int MOVE = 2;

    private final int action;
    private final float x, y;
    private final int pointerId;

    public InputEvent(int action, float x, float y) {
        this(action, x, y, 0);
    }

    public InputEvent(int action, float x, float y, int pointerId) {
        this.action = action;
        this.x = x;
        this.y = y;
        this.pointerId = pointerId;
    }

    /** Which finger: 0 for the first one down, 1 for the second... */
    public int getPointerID() {
        return pointerId;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public boolean isDown() {
        return action == DOWN;
    }

    public boolean isUp() {
        return action == UP;
    }

    public boolean isMove() {
        return action == MOVE;
    }
}
