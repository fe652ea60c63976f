/*
 * Builds a toolbar with a single image button, 60% of the toolbar width and centred.
 * loadBackground loads the button's three state sprites into one 128x192 atlas, then calls the
 * superclass version. createButton, which needs those sprites, scales and places the button,
 * registers it as a child and as touchable, and enables touch before calling the superclass
 * createButton.
 */
package app.toolbar;

import texture.SpriteLoader;
import texture.TextureAtlas;
import atlas.AtlasBuilder;
import atlas.Textures;
import logging.Logger;
import sprite.Sprite;
import button.Button2;
import u5.BaseActivity;

public class UpRectangleToolbar extends MenuBase {
	private TextureAtlas upRectangleAtlas;
	private Sprite upRectangleDepressed;
	private Sprite upRectanglePressed;
	private Sprite upRectangleDisabled;
	
	public UpRectangleToolbar(float posX, float posY, float width, float height, BaseActivity scene,
			Button2.ButtonConfig buttonStyle){
		super(posX, posY, width, height, scene, buttonStyle);
	}
	
	@Override
	protected void loadBackground(){
		upRectangleAtlas = new TextureAtlas(scene.getTextureSource(), 128, 192);
		upRectangleDepressed = SpriteLoader.loadSprite(upRectangleAtlas, scene, 
				"DepressedUpRectangleButton_sm.png");
		upRectanglePressed = SpriteLoader.loadSprite(upRectangleAtlas, scene, 
				"PressedUpRectangleButton_sm.png");
		upRectangleDisabled = SpriteLoader.loadSprite(upRectangleAtlas, scene, 
				"DisabledUpRectangleButton_sm.png");
		// A TextureException from fill or load is only logged, and the superclass loadBackground
		// still runs.
		try {
			upRectangleAtlas.fill(new AtlasBuilder<>(0, 0, 0));
			upRectangleAtlas.load();
		} catch (Textures.TextureException e) {
			Logger.log(e);
		}
		super.loadBackground();
	}
	
	@Override
	protected void createButton(){
		// The button is held in a local variable, so after this method it is reachable only
		// through the child and touchable registrations.
		Button2 upRectangleButton = new Button2(0f, 0f, this.upRectangleDepressed, 
				this.upRectanglePressed, this.upRectangleDisabled, scene.getBrush(), 
				this.buttonStyle);
		upRectangleButton.setOrigin(0, 0);
		upRectangleButton.setScale(0.6f * width / upRectangleButton.getWidth());
		// For width 200, the scaled width is 120 and x is posX+40. The y is height minus 0.9 of
		// the scaled height, with no posY term, so the button's bottom 10% extends past y =
		// height.
		upRectangleButton.setPosition(posX + (width - upRectangleButton.getScaledWidth())/2.0f,
				height - 0.9f * upRectangleButton.getScaledHeight());
		upRectangleButton.setLayer(3);
		
		addChild(upRectangleButton);
		addTouchable(upRectangleButton);
		
		setTouchEnabled(true);

		super.createButton();
	}

}
