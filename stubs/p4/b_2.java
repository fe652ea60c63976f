// Stand-in for the game engine's colour menu-item decorator: holds a menu item (an entity) as its
// child, is as large as it, and colours it with one colour while selected and another otherwise.
package p4;

import f6.Color;
import g4.Element;
import o4.a_2;

public class b_2 extends Element implements a_2 {
    private final a_2 item;
    private final Element entity;
    private final Color selectedColor;
    private final Color unselectedColor;

    public <T extends Element & a_2> b_2(T item, Color selectedColor, Color unselectedColor) {
        this.item = item;
        this.entity = item;
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
        width = item.getWidth();
        height = item.getHeight();
        item.a0(unselectedColor);
        R0(item);
    }

    /** Sets the blend function (source and destination factors); nothing is drawn here. */
    public void v(int source, int destination) {
    }

    @Override
    public int N() {
        return item.N();
    }

    @Override
    public void onSelected() {
        entity.a0(selectedColor);
        item.onSelected();
    }

    @Override
    public void onUnselected() {
        entity.a0(unselectedColor);
        item.onUnselected();
    }
}
