// Stand-in for the game engine's scene (obfuscated k4.e_2; alias k4.BaseScreen): the root entity
// of what is shown, with a background, touch areas, a child scene (a menu shown over it) and
// update handlers. dispatchTouch gives a touch event to the touch areas of the camera's HUD first,
// then to the child scene, then to this scene's own, topmost first. Descriptive names used by
// the callers delegate to the short ones.
package k4;

import b4.c_2;
import g4.Element;
import java.util.ArrayList;
import touch.Group;
import z3.b_2;
import z4.InputEvent;

public class e_2 extends Element {
    protected l4.a_2 background;
    protected boolean backgroundEnabled = true;
    protected final ArrayList<Group> touchAreas = new ArrayList<>();
    protected final ArrayList<c_2> updateHandlers = new ArrayList<>();
    /** Touch-area binding: after a down, the move and up events go to the area that took it. */
    protected boolean bindOnDown;
    protected Group boundArea;
    protected e_2 childScene, parentScene;
    protected boolean childModalUpdate, childModalTouch;
    /** Set by the engine on the scene it shows; touches are then mapped through it. */
    protected b_2 camera;

    public e_2() {
    }

    // Background.
    public void O1(l4.a_2 background) {
        this.background = background;
    }

    public void setBackgroundColor(l4.a_2 background) {
        O1(background);
    }

    public l4.a_2 getBackground() {
        return background;
    }

    public void P1(boolean enabled) {
        backgroundEnabled = enabled;
    }

    public boolean isBackgroundEnabled() {
        return backgroundEnabled;
    }

    // Touch areas.
    public void N1(Group area) {
        touchAreas.add(area);
    }

    public void addTouchable(Group area) {
        N1(area);
    }

    public void setScene(Group area) {
        N1(area);
    }

    public void W1(Group area) {
        touchAreas.remove(area);
        if (boundArea == area) boundArea = null;
    }

    public void detachScene(Group area) {
        W1(area);
    }

    public void attachScene(Element child) {
        R0(child);
    }

    public void S0() {
        touchAreas.clear();
        boundArea = null;
    }

    public void V1(boolean bind) {
        bindOnDown = bind;
    }

    public void setTouchEnabled(boolean bind) {
        V1(bind);
    }

    public void setReady(boolean bind) {
        V1(bind);
    }

    /** Touch areas are asked topmost (last registered) first; they always are here. */
    public void S1() {
    }

    public void initScenes() {
        S1();
    }

    // Update handlers.
    public void p1(c_2 handler) {
        updateHandlers.add(handler);
    }

    public void D1(c_2 handler) {
        updateHandlers.remove(handler);
    }

    public void T0() {
        updateHandlers.clear();
    }

    // Child scene (nothing is drawn, so modalDraw changes nothing).
    public void Q1(e_2 child, boolean modalDraw, boolean modalUpdate, boolean modalTouch) {
        if (childScene != null) childScene.parentScene = null;
        childScene = child;
        child.parentScene = this;
        child.camera = null;
        childModalUpdate = modalUpdate;
        childModalTouch = modalTouch;
    }

    public void showMenu(e_2 child, boolean modalDraw, boolean modalUpdate, boolean modalTouch) {
        Q1(child, modalDraw, modalUpdate, modalTouch);
    }

    public boolean I1() {
        return childScene != null;
    }

    public boolean hasSelection() {
        return I1();
    }

    public e_2 H1() {
        return childScene;
    }

    public e_2 getSelection() {
        return H1();
    }

    public void F1() {
        if (childScene != null) childScene.parentScene = null;
        childScene = null;
    }

    public void requestRedraw() {
        F1();
    }

    /** Back: a child scene closes itself (its parent drops it). */
    public void E1() {
        if (childScene != null) childScene.E1();
        else if (parentScene != null) parentScene.F1();
    }

    public void clearSelection() {
        E1();
    }

    public void setCamera(b_2 camera) {
        this.camera = camera;
    }

    // Update loop.
    @Override
    public void onUpdate(float seconds) {
        if (childScene != null && childModalUpdate) {
            childScene.onUpdate(seconds);
            return;
        }
        for (c_2 handler : new ArrayList<>(updateHandlers)) handler.x0(seconds);
        super.onUpdate(seconds);
        if (childScene != null) childScene.onUpdate(seconds);
    }

    // Touch.
    /**
     * Gives a touch at x, y (camera coordinates: 0..camera width, 0..camera height) to the camera's
     * HUD, then the child scene, then this scene's touch areas, mapped to scene coordinates
     * through the camera. Child scenes and the HUD take camera coordinates as they are. Returns
     * whether an area took it.
     */
    public boolean dispatchTouch(InputEvent event) {
        // The HUD comes first: its menu button also closes an open menu (app.planner.PlannerScreen.r, id 20).
        e_2 hud = camera == null ? null : camera.z();
        if (hud != null && hud != this && hud.dispatchTouch(event)) return true;
        if (childScene != null && (childScene.dispatchTouch(event) || childModalTouch)) return true;
        if (camera == null) return dispatchToAreas(event, event.getX(), event.getY());
        float[] p = camera.toScene(event.getX(), event.getY());
        return dispatchToAreas(event, p[0], p[1]);
    }

    protected boolean dispatchToAreas(InputEvent event, float x, float y) {
        if (bindOnDown && boundArea != null && !event.isDown()) {
            Group area = boundArea;
            if (event.isUp()) boundArea = null;
            return deliver(area, event, x, y);
        }
        ArrayList<Group> areas = new ArrayList<>(touchAreas);
        for (int i = 0; i < areas.size(); i++) {
            Group area = areas.get(areas.size() - 1 - i);
            if (!isShown(area) || !area.containsPoint(x, y)) continue;
            if (deliver(area, event, x, y)) {
                if (bindOnDown && event.isDown()) boundArea = area;
                return true;
            }
        }
        return false;
    }

    private boolean deliver(Group area, InputEvent event, float x, float y) {
        float[] local = area instanceof Element ? ((Element) area).sceneToLocal(x, y) : new float[] {x, y};
        return area.onTouch(event, local[0], local[1]);
    }

    private static boolean isShown(Group area) {
        for (Element e = area instanceof Element ? (Element) area : null; e != null; e = e.getParent()) {
            if (!e.isVisible()) return false;
        }
        return true;
    }
}
