package app.planner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.toolbar.PlanContext;
import com.torravia.myroomplannerfree.MyDalroLiaFree;
import g4.Element;
import z4.InputEvent;

/**
 * Drives the real app for the editor tests: starts it, waits for the loader, and taps the engine
 * UI through the engine's touch dispatch (camera coordinates) and the dialogs through their views.
 */
public final class AppDriver {
    public final MyDalroLiaFree activity;

    /** Starts the app and runs its loading task to the end: the main menu is up. */
    public AppDriver() {
        ArrayList<Runnable> loader = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loader::add);
        activity = Robolectric.buildActivity(MyDalroLiaFree.class).setup().get();
        idle();
        Thread task = new Thread(loader.get(0));
        task.start();
        try {
            task.join(60000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
        assertTrue("main menu", activity.n().u() instanceof dalrolia.ui.PlannerScene);
    }

    /** Opens the plan editor from the main menu: Create (plans) or Edit (objects). */
    public dalrolia.ui.PlannerScreen openEditor(boolean plans) {
        tapButton(plans ? 0 : 1);
        return (dalrolia.ui.PlannerScreen) scene();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    public k4.e_2 scene() {
        return activity.n().u();
    }

    public Element hud() {
        return activity.n().d().z();
    }

    /** The plan canvas of the screen shown. */
    public PlanContext plan() {
        for (int i = 0; i < scene().getComponentCount(); i++) {
            if (scene().getComponent(i) instanceof PlanContext) {
                return (PlanContext) scene().getComponent(i);
            }
        }
        return null;
    }

    public void key(int code) {
        activity.onKeyDown(code, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, code));
        idle();
    }

    public void touch(int action, float x, float y) {
        touch(action, x, y, 0);
    }

    public void touch(int action, float x, float y, int finger) {
        activity.n().onTouch(new InputEvent(action, x, y, finger));
        idle();
    }

    /** Two fingers at x1 and x2 on the line y, the second moving to x3. */
    public void pinch(float x1, float x2, float x3, float y) {
        touch(InputEvent.DOWN, x1, y, 0);
        touch(InputEvent.DOWN, x2, y, 1);
        touch(InputEvent.MOVE, x3, y, 1);
        touch(InputEvent.UP, x3, y, 1);
        touch(InputEvent.UP, x1, y, 0);
    }

    public void tap(float x, float y) {
        touch(InputEvent.DOWN, x, y);
        touch(InputEvent.UP, x, y);
    }

    public void drag(float x1, float y1, float x2, float y2) {
        touch(InputEvent.DOWN, x1, y1);
        touch(InputEvent.MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
        touch(InputEvent.MOVE, x2, y2);
        touch(InputEvent.UP, x2, y2);
    }

    public void tap(Element e) {
        float[] b = e.sceneBounds();
        tap((b[0] + b[2]) / 2, (b[1] + b[3]) / 2);
    }

    /** The visible button of that id in the tree under root. */
    public static button.Button2 button(Element root, int id) {
        if (root instanceof button.Button2 && root.g1() == id && root.isVisible()) {
            return (button.Button2) root;
        }
        for (int i = 0; i < root.getComponentCount(); i++) {
            button.Button2 b = button(root.getComponent(i), id);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /** Taps the side panel's button with that id, as the toolbars set it. */
    public void tapButton(int id) {
        button.Button2 b = button(hud(), id);
        assertNotNull("button " + id, b);
        tap(b);
    }

    /** Opens the options menu with the menu button and taps the item of that id. */
    public void menu(int item) {
        tapButton(20);
        menuItem(item);
    }

    /** Taps the item of that id in the open options menu. */
    public void menuItem(int item) {
        k4.e_2 menu = scene().H1();
        assertNotNull("options menu", menu);
        for (int i = 0; i < menu.getComponentCount(); i++) {
            if (((o4.a_2) menu.getComponent(i)).N() == item) {
                tap(menu.getComponent(i));
                return;
            }
        }
        throw new AssertionError("menu item " + item);
    }

    /** The dialog shown last that is still showing. */
    public Dialog dialog() {
        idle();
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog showing");
    }

    public void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    public static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    public static String text(Dialog d, int id) {
        return ((android.widget.TextView) d.findViewById(id)).getText().toString();
    }
}
