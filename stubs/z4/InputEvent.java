// Stand-in for the game engine's touch event (obfuscated z4.a_2; aliases z4.InputEvent,
// app.input.InputEvent, input.InputEvent): an action (down, move, up) at x, y.
package z4;

public class InputEvent {
    public static final int DOWN = 0;
    public static final int UP = 1;
    public static final int MOVE = 2;

    private final int action;
    private final float x, y;

    public InputEvent(int action, float x, float y) {
        this.action = action;
        this.x = x;
        this.y = y;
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
