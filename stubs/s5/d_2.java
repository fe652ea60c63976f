// Stand-in for the game engine's render surface view (obfuscated s5.d_2): a plain View that draws
// nothing. It sizes itself by the engine's resolution policy and hands its touches to the engine,
// mapped to camera coordinates.
package s5;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import u5.BaseActivity;
import u5.Engine;
import z4.InputEvent;

public class d_2 extends View {
    private Engine engine;

    public d_2(Context context) {
        super(context);
    }

    public void b(Engine engine, BaseActivity activity) {
        this.engine = engine;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
        if (engine == null) {
            setMeasuredDimension(width, height);
            return;
        }
        int[] size = engine.getOptions().getResolutionPolicy().measure(width, height);
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motion) {
        if (engine == null || getWidth() == 0 || getHeight() == 0) return false;
        int action;
        switch (motion.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                action = InputEvent.DOWN;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move carries every finger that is down.
                boolean taken = false;
                for (int i = 0; i < motion.getPointerCount(); i++) taken |= dispatch(motion, InputEvent.MOVE, i);
                return taken;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                action = InputEvent.UP;
                break;
            default:
                return false;
        }
        return dispatch(motion, action, motion.getActionIndex());
    }

    private boolean dispatch(MotionEvent motion, int action, int index) {
        float x = motion.getX(index) * engine.d().F() / getWidth();
        float y = motion.getY(index) * engine.d().getHeight() / getHeight();
        return engine.onTouch(new InputEvent(action, x, y, motion.getPointerId(index)));
    }
}
