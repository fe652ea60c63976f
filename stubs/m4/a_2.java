// Stand-in for the game engine's menu scene: a scene in camera coordinates whose menu items are
// stacked in a centred column by Z1(). A touch selects the item under it; coming up on an item
// calls the listener (m4.a_2.a_3) with that item.
package m4;

import java.util.ArrayList;

import g4.Element;
import z3.b_2;
import z4.InputEvent;

public class a_2 extends k4.e_2 {

    /** The menu-item click listener. */
    public interface a_3 {
        boolean n0(a_2 menu, o4.a_2 item, float localX, float localY);
    }

    private final b_2 menuCamera;
    private final ArrayList<Element> items = new ArrayList<>();
    private a_3 listener;
    private float offsetY;
    private o4.a_2 selected;

    public a_2(b_2 camera) {
        this.menuCamera = camera;
    }

    /** Adds a menu item. */
    public <T extends Element & o4.a_2> void Y1(T item) {
        items.add(item);
        R0(item);
    }

    /** Moves the column of items down by offset (up when negative). */
    public void z1(float offset) {
        offsetY = offset;
    }

    /** Lays the items out: one below the other in the order added, centred in the camera. */
    public void Z1() {
        float total = 0f;
        for (Element item : items)
            total += item.S();
        float top = (menuCamera.getHeight() - total) / 2f + offsetY;
        for (Element item : items) {
            // Place the item's scaled box, whatever its scale centre, at (left, top).
            item.t(0f, 0f);
            float[] corner = item.toParent(0f, 0f);
            float left = (menuCamera.F() - item.r0()) / 2f;
            item.t(left - corner[0], top - corner[1]);
            top += item.S();
        }
    }

    /** Sets the item-click listener. */
    public void c2(a_3 listener) {
        this.listener = listener;
    }

    /** The touch is in camera coordinates, which are this scene's. */
    @Override
    public boolean dispatchTouch(InputEvent event) {
        Element hit = null;
        for (int i = items.size() - 1; i >= 0 && hit == null; i--) {
            Element item = items.get(i);
            if (item.isVisible() && item.containsPoint(event.getX(), event.getY()))
                hit = item;
        }
        if (event.isUp()) {
            select(null);
            if (hit == null || listener == null)
                return hit != null;
            float[] local = hit.sceneToLocal(event.getX(), event.getY());
            return listener.n0(this, (o4.a_2) hit, local[0], local[1]);
        }
        if (hit != null)
            select((o4.a_2) hit);
        return hit != null;
    }

    private void select(o4.a_2 item) {
        if (item == selected)
            return;
        if (selected != null)
            selected.onUnselected();
        selected = item;
        if (item != null)
            item.onSelected();
    }
}
