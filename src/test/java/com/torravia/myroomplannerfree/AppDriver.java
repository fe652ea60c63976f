package com.torravia.myroomplannerfree;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import dalrolia.ui.PlannerScene;

/**
 * Drives MyDalroLiaFree under Robolectric: starts it (holding the loading task back until load
 * is called), lets the clock run, taps the engine UI through the engine's touch dispatch.
 */
final class AppDriver {
    private static final ArrayList<Runnable> held = new ArrayList<>();

    private AppDriver() {
    }

    /** Creates and resumes the app: consent and banner are done, the loading screen is shown. */
    static MyDalroLiaFree launch() {
        held.clear();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        MyDalroLiaFree activity = Robolectric.buildActivity(MyDalroLiaFree.class).setup().get();
        idle(0);
        return activity;
    }

    /** Runs the held loading task on its own thread and waits for it; the main looper waits. */
    static void runLoadingTask() {
        Thread loader = new Thread(held.remove(0));
        loader.start();
        try {
            loader.join(60000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the loading task, then the main looper: the main menu is up. */
    static void load(MyDalroLiaFree activity) {
        runLoadingTask();
        idle(100);
        if (!(activity.n().u() instanceof PlannerScene))
            throw new AssertionError("the main menu was not reached");
    }

    static MyDalroLiaFree start() {
        MyDalroLiaFree activity = launch();
        load(activity);
        return activity;
    }

    /** Runs the main looper (and so the engine's update loop) for ms of clock time. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The camera's HUD: on the main menu, its menu layer. */
    static a4.a_2 hud(MyDalroLiaFree activity) {
        return activity.n().d().z();
    }

    /** The main-menu button with id 0..3: Create, Edit, Gallery, Exit. */
    static app.projects.ScaledPairView button(MyDalroLiaFree activity, int id) {
        // The menu layer holds the title, the four buttons and the sound toggle, in that order.
        return (app.projects.ScaledPairView) hud(activity).getComponent(id + 1);
    }

    static app.toolbar.ToggleButton soundToggle(MyDalroLiaFree activity) {
        return (app.toolbar.ToggleButton) hud(activity).getComponent(5);
    }

    static void tapButton(MyDalroLiaFree activity, int id) {
        tap(activity, button(activity, id).getBaseView());
    }

    /** A tap (down, up) at the middle of the entity, through the engine's touch dispatch. */
    static void tap(MyDalroLiaFree activity, g4.Element e) {
        float[] b = e.sceneBounds();
        float x = (b[0] + b[2]) / 2, y = (b[1] + b[3]) / 2;
        activity.n().onTouch(new z4.InputEvent(z4.InputEvent.DOWN, x, y));
        activity.n().onTouch(new z4.InputEvent(z4.InputEvent.UP, x, y));
        idle(50);
    }

    /** The loading screen's progress bar. */
    static app.toolbar.Room progressBar(k4.e_2 titleScene) {
        for (int i = 0; i < titleScene.getComponentCount(); i++)
            if (titleScene.getComponent(i) instanceof app.toolbar.Room)
                return (app.toolbar.Room) titleScene.getComponent(i);
        return null;
    }

    /** The bar (the box's last child) in percent of the box's inner width (the child before it). */
    static int percent(app.toolbar.Room bar) {
        float done = bar.getComponent(bar.getComponentCount() - 1).J1();
        float full = bar.getComponent(bar.getComponentCount() - 2).J1();
        return Math.round(100 * done / full);
    }

    /**
     * The percentages the bar has been sent to, in order: each pending animation of the bar is
     * run to its end on a probe of the inner width.
     */
    static String progressSteps(app.toolbar.Room bar) {
        float full = bar.getComponent(bar.getComponentCount() - 2).J1();
        String steps = "";
        try {
            java.lang.reflect.Field f = g4.Element.class.getDeclaredField("modifiers");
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

    /** The text of a main-menu button (a ScaledPairView: base button, then its label). */
    static String label(g4.Element button) {
        return ((app.text.TextNode) button.getComponent(1)).V1().toString();
    }
}
