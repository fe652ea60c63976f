package app.projects;

import f6.Color;

/**
 * Colours shared by the screens, the toolbars and the plan shapes.
 */
public final class Colors {
    // New shapes and the unselected menu items.
    public static final Color defaultColor = new Color(1.0f, 1.0f, 1.0f, 1.0f);
    // The menu item under the finger.
    public static final Color highlightColor = new Color(0.6f, 0.8f, 1.0f, 1.0f);
    // The previews drawn on the toolbar buttons.
    public static final Color ICON = new Color(0.1f, 0.1f, 0.1f, 1.0f);
    // A selected shape.
    public static final Color SELECTED = new Color(1.0f, 1.0f, 60.0f / 255.0f, 1.0f);

    private Colors() {
    }
}
