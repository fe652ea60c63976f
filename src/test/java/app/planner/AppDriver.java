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
 * Drives the real app for the start-up and editor tests: starts it (holding the loading task back
 * until load is called), lets the clock run, and taps the engine UI through the engine's touch
 * dispatch (camera coordinates) and the dialogs through their views.
 */
public final class AppDriver {
    public final MyDalroLiaFree activity;
    private final ArrayList<Runnable> loader = new ArrayList<>();

    /** Starts the app and runs its loading task to the end: the main menu is up. */
    public AppDriver() {
        this(true);
    }

    /**
     * Creates and resumes the app: consent and banner are done, the loading screen is shown, the
     * loading task is held; with load, it is run as by load().
     */
    public AppDriver(boolean load) {
        ShadowPausedAsyncTask.overrideExecutor(loader::add);
        activity = Robolectric.buildActivity(MyDalroLiaFree.class).setup().get();
        idle(0);
        if (load) {
            load();
        }
    }

    /** Runs the held loading task on its own thread and waits for it; the main looper waits. */
    public void runLoadingTask() {
        Thread task = new Thread(loader.remove(0));
        task.start();
        try {
            task.join(60000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the loading task, then the main looper: the main menu is up. */
    public void load() {
        runLoadingTask();
        idle(100);
        assertTrue("main menu", scene() instanceof dalrolia.ui.PlannerScene);
    }

    /** Opens the plan editor from the main menu: Create (plans) or Edit (objects). */
    public dalrolia.ui.PlannerScreen openEditor(boolean plans) {
        tapButton(plans ? 0 : 1);
        return (dalrolia.ui.PlannerScreen) scene();
    }

    public void idle() {
        idle(50);
    }

    /** Runs the main looper (and so the engine's update loop) for ms of clock time. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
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

    /** Taps the tutorial chooser's button of that index. */
    public void tapMenuButton(int index) {
        for (int i = 0; i < hud().getComponentCount(); i++) {
            Element e = hud().getComponent(i);
            if (e instanceof MenuButton && e.getIndex() == index) {
                MenuButton b = (MenuButton) e;
                float[] p = b.toScene(b.getWidth() / 2, b.getHeight() / 2);
                tap(p[0], p[1]);
                return;
            }
        }
        throw new AssertionError("menu button " + index);
    }

    /** Preview in the editor's menu opens the tutorial chooser; its close button starts that mode's script. */
    public void startTutorial(int mode) {
        menu(6);
        assertTrue(hud() instanceof PlannerMenu);
        tapMenuButton(mode);
        tapMenuButton(100);
        assertTrue(scene() instanceof PlannerScreen);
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

    /** The main-menu button with id 0..3 (Create, Edit, Gallery, Exit): base button, then its label. */
    public Element menuButton(int id) {
        // The menu layer holds the title, the four buttons and the sound toggle, in that order.
        return hud().getComponent(id + 1);
    }

    public app.toolbar.ToggleButton soundToggle() {
        return (app.toolbar.ToggleButton) hud().getComponent(5);
    }

    /** The text of a main-menu button. */
    public static String label(Element button) {
        return ((app.text.TextNode) button.getComponent(1)).V1().toString();
    }

    /** The loading screen's progress bar. */
    public app.toolbar.Room progressBar() {
        for (int i = 0; i < scene().getComponentCount(); i++) {
            if (scene().getComponent(i) instanceof app.toolbar.Room) {
                return (app.toolbar.Room) scene().getComponent(i);
            }
        }
        return null;
    }

    /** The bar (the box's last child) in percent of the box's inner width (the child before it). */
    public static int percent(app.toolbar.Room bar) {
        float done = bar.getComponent(bar.getComponentCount() - 1).J1();
        float full = bar.getComponent(bar.getComponentCount() - 2).J1();
        return Math.round(100 * done / full);
    }

    /**
     * The percentages the bar has been sent to, in order: each pending animation of the bar is
     * run to its end on a probe of the inner width.
     */
    public static String progressSteps(app.toolbar.Room bar) {
        float full = bar.getComponent(bar.getComponentCount() - 2).J1();
        String steps = "";
        try {
            java.lang.reflect.Field f = Element.class.getDeclaredField("modifiers");
            f.setAccessible(true);
            for (Object m : (java.util.List<?>) f.get(bar.getComponent(bar.getComponentCount() - 1))) {
                shape.RectShape probe = new shape.RectShape(0, 0, 1, 1, new app.render.Brush());
                ((h4.d_2) m).update(10f, probe);
                steps += (steps.isEmpty() ? "" : " ") + Math.round(100 * probe.J1() / full);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return steps;
    }
}
