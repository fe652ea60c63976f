/*
 * A panel that keeps ToolPanel's construction and button layout. Its createButton override only
 * delegates to ToolPanel.createButton.
 */
package app.toolbar;

import u5.BaseActivity;
import button.Button2.ButtonConfig;

public class DefaultToolPanel extends ToolPanel {

    public DefaultToolPanel(float posX, float posY, float width, float height, BaseActivity scene, ButtonConfig buttonStyle) {
        super(posX, posY, width, height, scene, buttonStyle);
    }

    @Override
    public void createButton() {
        super.createButton();
    }
}
