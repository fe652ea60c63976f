package app.toolbar;

import app.render.Brush;
import sprite.Sprite;
import z4.InputEvent;

/**
 * A two-state image button: a tap that goes down and comes up inside it flips the state, shows
 * the image of the new state and tells the listener. setState only changes the image.
 */
public class ToggleButton extends r4.b_2 {

    public enum ToggleState {
        ON, OFF
    }

    public interface ToggleListener {
        void onToggleChanged(ToggleButton button, float localX, float localY);
    }

    private Sprite offImage;
    private Sprite onImage;
    private ToggleState state;
    private ToggleListener listener;
    private boolean pressed = false;

    public ToggleButton(float x, float y, Sprite offImage, Sprite onImage, Brush brush, ToggleListener listener) {
        super(x, y, onImage, brush);
        this.offImage = offImage;
        this.onImage = onImage;
        this.listener = listener;
        setState(ToggleState.ON);
    }

    public ToggleState getState() {
        return state;
    }

    public void setState(ToggleState newState) {
        state = newState;
        region = (newState == ToggleState.ON) ? onImage : offImage;
    }

    @Override
    public boolean onTouch(InputEvent event, float localX, float localY) {
        boolean inside = localX >= 0 && localX <= width && localY >= 0 && localY <= height;
        if (event.isDown()) {
            pressed = true;
        } else if (event.isUp()) {
            if (pressed && inside) {
                setState(state == ToggleState.ON ? ToggleState.OFF : ToggleState.ON);
                if (listener != null)
                    listener.onToggleChanged(this, localX, localY);
            }
            pressed = false;
        }
        return true;
    }
}
