// Stand-in for the game engine's button sprite (also reached as r4.a_2, app.button.Button2,
// app.scene.Button2 and widget.Button2): a sprite with a normal, a pressed and a disabled region. A
// touch that goes down and comes up inside it calls its listener; a disabled button takes no
// touches.
package button;

import app.render.Brush;
import o5.f_2;
import r4.b_2;
import sprite.Sprite;
import z4.InputEvent;

public class Button2 extends b_2 {

    /**
     * The click listener (also reached as r4.a_2.a_3): callers implement r or onTap; the button
     * calls onTap, which leads to r unless it is overridden.
     */
    public interface ButtonConfig {
        default void r(Button2 button, float localX, float localY) {
        }

        default void onTap(Button2 button, float localX, float localY) {
            r(button, localX, localY);
        }
    }

    public enum ButtonState {
        NORMAL, PRESSED, DISABLED
    }

    private final Sprite normalRegion;
    private final Sprite pressedRegion;
    private final Sprite disabledRegion;
    private ButtonConfig config;
    private ButtonState state = ButtonState.NORMAL;

    public Button2(float x, float y, Sprite normal, Sprite pressed, Sprite disabled, Brush brush, ButtonConfig config) {
        super(x, y, normal, brush);
        this.normalRegion = normal;
        this.pressedRegion = pressed;
        this.disabledRegion = disabled;
        this.config = config;
    }

    /** Without a disabled region the normal one is shown when disabled. */
    public Button2(float x, float y, Sprite normal, Sprite pressed, Brush brush, ButtonConfig config) {
        this(x, y, normal, pressed, normal, brush, config);
    }

    /** Tiles 0, 1 and 2 are the normal, pressed and disabled regions (the last tile for missing ones). */
    public Button2(float x, float y, f_2 tiles, Brush brush, ButtonConfig config) {
        this(x, y, tiles.getTile(0), tiles.getTile(1), tiles.getTile(2), brush, config);
    }

    public void setButtonConfig(ButtonConfig config) {
        this.config = config;
    }

    public void Z1(boolean enabled) {
        setButtonState(enabled ? ButtonState.NORMAL : ButtonState.DISABLED);
    }

    public void setEnabled(boolean enabled) {
        Z1(enabled);
    }

    public boolean isEnabled() {
        return state != ButtonState.DISABLED;
    }

    private void setButtonState(ButtonState newState) {
        state = newState;
        region = newState == ButtonState.PRESSED ? pressedRegion
                : newState == ButtonState.DISABLED ? disabledRegion : normalRegion;
    }

    @Override
    public boolean onTouch(InputEvent event, float localX, float localY) {
        if (!isEnabled())
            return false;
        boolean inside = localX >= 0 && localX <= width && localY >= 0 && localY <= height;
        if (event.isDown()) {
            setButtonState(ButtonState.PRESSED);
        } else if (event.isMove()) {
            if (!inside)
                setButtonState(ButtonState.NORMAL);
        } else if (event.isUp()) {
            boolean click = state == ButtonState.PRESSED && inside;
            setButtonState(ButtonState.NORMAL);
            if (click && config != null)
                config.onTap(this, localX, localY);
        }
        return true;
    }
}
