/*
 * Subclass of EditToolbar whose createButton override only calls super, so it builds the same
 * buttons, layout and initial states.
 */
package app.toolbar;

import button.Button2;
import u5.BaseActivity;

public class DefaultEditToolbar extends EditToolbar {

	public DefaultEditToolbar(float posX, float posY, float width, float height, BaseActivity scene,
			Button2.ButtonConfig buttonStyle) {
		super(posX,posY,width,height,scene,buttonStyle);
	}
	
	@Override
	public void createButton(){
		super.createButton();
	}

}
