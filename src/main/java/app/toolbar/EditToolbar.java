/*
 * Builds an editing toolbar of thirteen image buttons over a dim background, and lets callers
 * change button states and draw small overlays on three of the buttons. loadBackground loads three
 * state sprites (depressed, pressed, disabled) for each button kind into its own texture atlas,
 * creates a bold font, then calls the superclass version. createButton reads those sprite fields,
 * so it needs loadBackground to have run first; it lays the buttons out in rows of increasing y,
 * registers each one as a child and as touchable, and starts undo and redo disabled.
 * showPressEffect, showMessage and showHint post Runnables to the scene, so their changes happen
 * when the scene runs them, not during the call; each one replaces the target button's children.
 */
package app.toolbar;

import android.graphics.Typeface;

import java.util.concurrent.locks.ReentrantLock;

import app.font.Font;
import app.font.FontFactory;
import f6.Color;
import g4.Element;
import i4.LineShape;
import shape.RectShape;
import texture.SpriteLoader;
import texture.TextureAtlas;
import atlas.AtlasBuilder;
import atlas.Textures;
import sprite.Sprite;
import button.Button2;
import logging.Logger;
import u5.BaseActivity;
import app.projects.Colors;

public class EditToolbar extends MenuBase {
	/**
	 * Each button kind has one atlas field and three sprite fields. They are set only in
	 * loadBackground and read only in createButton, where they become the Button2 state images.
	 */
	private TextureAtlas undoAtlas;
	private Sprite undoDepressed;
	private Sprite undoPressed;
	private Sprite undoDisabled;

	private TextureAtlas redoAtlas;
	private Sprite redoDepressed;
	private Sprite redoPressed;
	private Sprite redoDisabled;

	private TextureAtlas upAtlas;
	private Sprite upDepressed;
	private Sprite upPressed;
	private Sprite upDisabled;

	private TextureAtlas downAtlas;
	private Sprite downDepressed;
	private Sprite downPressed;
	private Sprite downDisabled;

	private TextureAtlas leftAtlas;
	private Sprite leftDepressed;
	private Sprite leftPressed;
	private Sprite leftDisabled;

	private TextureAtlas rightAtlas;
	private Sprite rightDepressed;
	private Sprite rightPressed;
	private Sprite rightDisabled;

	private TextureAtlas rectangleAtlas;
	private Sprite rectangleDepressed;
	private Sprite rectanglePressed;
	private Sprite rectangleDisabled;

	private TextureAtlas garbageAtlas;
	private Sprite garbageDepressed;
	private Sprite garbagePressed;
	private Sprite garbageDisabled;

	private TextureAtlas downRectangleAtlas;
	private Sprite downRectangleDepressed;
	private Sprite downRectanglePressed;
	private Sprite downRectangleDisabled;


	/**
	 * Package-private, unlike the sprite fields. They are assigned in createButton, so the
	 * show/hide and overlay methods need createButton to have run first.
	 */
	Button2 undoButton;
	Button2 redoButton;
	Button2 rotateCWButton;
	Button2 rotateCCWButton;
	Button2 upButton;
	Button2 downButton;
	Button2 leftButton;
	Button2 rightButton;
	Button2 garbageButton;
	Button2 rectangleButton1;
	Button2 rectangleButton2;
	Button2 rectangleButton3;
	Button2 downRectangleButton;
	
	private TextureAtlas rotateCWAtlas;
	private Sprite rotateCWDepressed;
	private Sprite rotateCWPressed;
	private Sprite rotateCWDisabled;

	private TextureAtlas rotateCCWAtlas;
	private Sprite rotateCCWDepressed;
	private Sprite rotateCCWPressed;
	private Sprite rotateCCWDisabled;

	private Font labelText;

	/**
	 * Sets nothing itself; the atlases, font and buttons are created later by loadBackground and
	 * createButton.
	 */
	public EditToolbar(float posX, float posY, float width, float height, BaseActivity scene,
			Button2.ButtonConfig buttonStyle){
		super(posX,posY,width,height,scene,buttonStyle);
		
	}

	/**
	 * Each atlas follows the same steps: construct it, register three sprites with
	 * SpriteLoader.loadSprite, then fill and load it inside a try. A TextureException from fill or
	 * load is logged and loading moves on to the next atlas, so one failing atlas doesn't stop the
	 * rest. If fill throws, load is skipped for that atlas.
	 */
	@Override
	protected void loadBackground(){
		// Square buttons use a 64x192 atlas for their three sprites. The full-width rectangle,
		// garbage and downRectangle kinds below use 128x192.
		rotateCWAtlas = new TextureAtlas(scene.getTextureSource(), 64, 192);
		rotateCWDepressed = SpriteLoader.loadSprite(rotateCWAtlas, scene, "DepressedRotateCWButton_sm.png");
		rotateCWPressed = SpriteLoader.loadSprite(rotateCWAtlas, scene, "PressedRotateCWButton_sm.png");
		rotateCWDisabled = SpriteLoader.loadSprite(rotateCWAtlas, scene, "DisabledRotateCWButton_sm.png");
		try {
			rotateCWAtlas.fill(new AtlasBuilder<>(0,0,0));
			rotateCWAtlas.load();
		} catch (Textures.TextureException e) {
			Logger.log(e);
		}

		rotateCCWAtlas = new TextureAtlas(scene.getTextureSource(), 64, 192);
		rotateCCWDepressed = SpriteLoader.loadSprite(rotateCCWAtlas, scene, "DepressedRotateCCWButton_sm.png");
		rotateCCWPressed = SpriteLoader.loadSprite(rotateCCWAtlas, scene, "PressedRotateCCWButton_sm.png");
		rotateCCWDisabled = SpriteLoader.loadSprite(rotateCCWAtlas, scene, "DisabledRotateCCWButton_sm.png");
		try {
			rotateCCWAtlas.fill(new AtlasBuilder<>(0,0,0));
			rotateCCWAtlas.load();
		} catch (Textures.TextureException e) {
			Logger.log(e);
		}
		
		
		undoAtlas = new TextureAtlas(scene.getTextureSource(), 64, 192);
		undoDepressed = SpriteLoader.loadSprite(undoAtlas, scene, "DepressedUndoButton_sm.png");
		undoPressed = SpriteLoader.loadSprite(undoAtlas, scene, "PressedUndoButton_sm.png");
		undoDisabled = SpriteLoader.loadSprite(undoAtlas, scene, "DisabledUndoButton_sm.png");
		try {
			undoAtlas.fill(new AtlasBuilder<>(0,0,0));
			undoAtlas.load();
		} catch (Textures.TextureException e) {
			Logger.log(e);
		}

		redoAtlas = new TextureAtlas(scene.getTextureSource(), 64, 192);
		redoDepressed = SpriteLoader.loadSprite(redoAtlas, scene, "DepressedRedoButton_sm.png");
		redoPressed = SpriteLoader.loadSprite(redoAtlas, scene, "PressedRedoButton_sm.png");
		redoDisabled = SpriteLoader.loadSprite(redoAtlas, scene, "DisabledRedoButton_sm.png");
		try {
			redoAtlas.fill(new AtlasBuilder<>(0,0,0));
			redoAtlas.load();
		} catch (Textures.TextureException e) {
			Logger.log(e);
		}

		upAtlas = new TextureAtlas(scene.getTextureSource(), 64, 192);
		upDepressed = SpriteLoader.loadSprite(upAtlas, scene, "DepressedUpButton_sm.png");
		upPressed = SpriteLoader.loadSprite(upAtlas, scene, "PressedUpButton_sm.png");
		upDisabled = SpriteLoader.loadSprite(upAtlas, scene, "DisabledUpButton_sm.png");
		try {
			upAtlas.fill(new AtlasBuilder<>(0,0,0));
			upAtlas.load();
		} catch (Textures.TextureException e) {
			Logger.log(e);
		}

		downAtlas = new TextureAtlas(scene.getTextureSource(), 64, 192);
		downDepressed = SpriteLoader.loadSprite(downAtlas, scene, "DepressedDownButton_sm.png");
		downPressed = SpriteLoader.loadSprite(downAtlas, scene, "PressedDownButton_sm.png");
		downDisabled = SpriteLoader.loadSprite(downAtlas, scene, "DisabledDownButton_sm.png");
		try {
			downAtlas.fill(new AtlasBuilder<>(0,0,0));
			downAtlas.load();
		} catch (Textures.TextureException e) {
			Logger.log(e);
		}

		leftAtlas = new TextureAtlas(scene.getTextureSource(), 64, 192);
		leftDepressed = SpriteLoader.loadSprite(leftAtlas, scene, "DepressedLeftButton_sm.png");
		leftPressed = SpriteLoader.loadSprite(leftAtlas, scene, "PressedLeftButton_sm.png");
		leftDisabled = SpriteLoader.loadSprite(leftAtlas, scene, "DisabledLeftButton_sm.png");
		try {
			leftAtlas.fill(new AtlasBuilder<>(0,0,0));
			leftAtlas.load();
		} catch (Textures.TextureException e) {
			Logger.log(e);
		}

		rightAtlas = new TextureAtlas(scene.getTextureSource(), 64, 192);
		rightDepressed = SpriteLoader.loadSprite(rightAtlas, scene, "DepressedRightButton_sm.png");
		rightPressed = SpriteLoader.loadSprite(rightAtlas, scene, "PressedRightButton_sm.png");
		rightDisabled = SpriteLoader.loadSprite(rightAtlas, scene, "DisabledRightButton_sm.png");
		try {
			rightAtlas.fill(new AtlasBuilder<>(0,0,0));
			rightAtlas.load();
		} catch (Textures.TextureException e) {
			Logger.log(e);
		}

		// These three sprites are shared by rectangleButton1, rectangleButton2 and
		// rectangleButton3.
		rectangleAtlas = new TextureAtlas(scene.getTextureSource(), 128, 192);
		rectangleDepressed = SpriteLoader.loadSprite(rectangleAtlas, scene, "DepressedRectangleButton_sm.png");
		rectanglePressed = SpriteLoader.loadSprite(rectangleAtlas, scene, "PressedRectangleButton_sm.png");
		rectangleDisabled = SpriteLoader.loadSprite(rectangleAtlas, scene, "DisabledRectangleButton_sm.png");
		try {
			rectangleAtlas.fill(new AtlasBuilder<>(0,0,0));
			rectangleAtlas.load();
		} catch (Textures.TextureException e) {
			Logger.log(e);
		}

		garbageAtlas = new TextureAtlas(scene.getTextureSource(), 128, 192);
		garbageDepressed = SpriteLoader.loadSprite(garbageAtlas, scene, "DepressedGarbageButton_sm.png");
		garbagePressed = SpriteLoader.loadSprite(garbageAtlas, scene, "PressedGarbageButton_sm.png");
		garbageDisabled = SpriteLoader.loadSprite(garbageAtlas, scene, "DisabledGarbageButton_sm.png");
		try {
			garbageAtlas.fill(new AtlasBuilder<>(0,0,0));
			garbageAtlas.load();
		} catch (Textures.TextureException e) {
			Logger.log(e);
		}

		downRectangleAtlas = new TextureAtlas(scene.getTextureSource(), 128, 192);
		downRectangleDepressed = SpriteLoader.loadSprite(downRectangleAtlas, scene, "DepressedDownRectangleButton_sm.png");
		downRectanglePressed = SpriteLoader.loadSprite(downRectangleAtlas, scene, "PressedDownRectangleButton_sm.png");
		downRectangleDisabled = SpriteLoader.loadSprite(downRectangleAtlas, scene, "DisabledDownRectangleButton_sm.png");
		try {
			downRectangleAtlas.fill(new AtlasBuilder<>(0,0,0));
			downRectangleAtlas.load();
		} catch (Textures.TextureException e) {
			Logger.log(e);
		}

		// The font is built from the scene's font and texture sources with the default typeface in
		// bold, and it is loaded right away.
		labelText = FontFactory.createFont(scene.getFontSource(), scene.getTextureSource(),
				256,256, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 32);
		labelText.load();

		// The superclass loadBackground runs only after every atlas and the font in this class
		// have been handled.
		super.loadBackground();
	}

	/**
	 * Worked layout for width 300: undo and redo each take 150 across the first row. The next row
	 * has rotateCCW at posX, up at posX+100 and rotateCW at posX+200, each 100 wide. Below it,
	 * left, down and right sit at posX, posX+100 and posX+200. Then come garbage and the three
	 * rectangle buttons, each full width and stacked. downRectangleButton is placed on its own
	 * near the bottom. dimColor, highlightColor, posX, posY, width, height, scene and buttonStyle
	 * are not declared in this class.
	 */
	@Override
	protected void createButton() {
		// Create background
		Element background = new RectShape(posX,posY,width,	height, scene.getBrush());
		background.setColor(dimColor);
		
		// A vertical line of stroke 4 along the toolbar's left edge, from posY to posY+height.
		Element edgeLine = new LineShape(posX,posY,posX,posY+height,4f,scene.getBrush());
		edgeLine.setColor(highlightColor);
		
		
		addChild(background);
		addChild(edgeLine);

		// Create the buttons
		undoButton = new Button2(posX, posY, this.undoDepressed, this.undoPressed,
				this.undoDisabled, scene.getBrush(), this.buttonStyle);
		undoButton.setOrigin(0,0);
		// The scale is the target width divided by the sprite's unscaled width, so getScaledWidth
		// then equals the target: half the toolbar width here, 150 for width 300.
		undoButton.setScale(0.5f*width /undoButton.getWidth());
		undoButton.setLayer(0);

		// Starts at the toolbar's horizontal midpoint, right next to undo.
		redoButton = new Button2(0.5f*width+posX, posY, this.redoDepressed, this.redoPressed,
				this.redoDisabled, scene.getBrush(), this.buttonStyle);
		redoButton.setOrigin(0,0);
		redoButton.setScale(0.5f*width /redoButton.getWidth());
		redoButton.setLayer(1);
		
		// This row starts just below the first row, at redo's y plus redo's scaled height. The
		// constructor x is replaced once the scaled width is known: posX + 150 - 1.5*100 = posX
		// for width 300.
		rotateCCWButton = new Button2(posX, redoButton.getY() + redoButton.getScaledHeight(), this.rotateCCWDepressed, 
				this.rotateCCWPressed, this.rotateCCWDisabled, scene.getBrush(), this.buttonStyle);
		rotateCCWButton.setOrigin(0,0);
		rotateCCWButton.setScale(width/3f/rotateCCWButton.getWidth());
		rotateCCWButton.setPosition(posX + width/2f - 1.5f*rotateCCWButton.getScaledWidth(), rotateCCWButton.getY());
		rotateCCWButton.setLayer(17);
		
		// The constructor x of 0 is only a placeholder. After scaling, the button is centred: posX
		// + (300-100)/2 = posX+100, and its y is kept.
		upButton = new Button2(0f, rotateCCWButton.getY(), this.upDepressed, this.upPressed,
				this.upDisabled, scene.getBrush(), this.buttonStyle);
		upButton.setOrigin(0,0);
		upButton.setScale(width/3f/upButton.getWidth());
		upButton.setPosition(posX + (width - upButton.getScaledWidth())/2, upButton.getY());
		upButton.setLayer(13);
		
		rotateCWButton = new Button2(posX, rotateCCWButton.getY(), this.rotateCWDepressed, 
				this.rotateCWPressed, this.rotateCWDisabled, scene.getBrush(), this.buttonStyle);
		rotateCWButton.setOrigin(0,0);
		rotateCWButton.setScale(width/3f/rotateCWButton.getWidth());
		// Placed directly right of up (up.x + 100 = posX+200 for width 300), so the three buttons
		// fill the row with no gaps.
		rotateCWButton.setPosition(upButton.getX() + upButton.getScaledWidth(), rotateCWButton.getY());
		rotateCWButton.setLayer(16);

		// The y is 0.95 of up's scaled height below up, so this row overlaps the row above by 5%
		// of that height.
		leftButton = new Button2(posX, upButton.getY() + 0.95f*upButton.getScaledHeight(), this.leftDepressed, this.leftPressed,
				this.leftDisabled, scene.getBrush(), this.buttonStyle);
		leftButton.setOrigin(0,0);
		leftButton.setScale(width/3f/leftButton.getWidth());
		leftButton.setPosition(posX + width/2f - 1.5f*leftButton.getScaledWidth(), leftButton.getY());
		leftButton.setLayer(11);

		rightButton = new Button2(posX + 0.5f*width, leftButton.getY(), this.rightDepressed, this.rightPressed,
				this.rightDisabled, scene.getBrush(), this.buttonStyle);
		rightButton.setOrigin(0,0);
		rightButton.setScale(width/3f/rightButton.getWidth());
		// The constructor x is overwritten: posX + (300+100)/2 = posX+200, the rightmost third.
		rightButton.setPosition(posX + (width+rightButton.getScaledWidth())/2f, rightButton.getY());
		rightButton.setLayer(12);
		
		// Takes right's y, so down shares the row with left and right and fills the middle third
		// at posX+100.
		downButton = new Button2(0f, rightButton.getY(), this.downDepressed, this.downPressed,
				this.downDisabled, scene.getBrush(), this.buttonStyle);
		downButton.setOrigin(0,0);
		downButton.setScale(width/3f/downButton.getWidth());
		downButton.setPosition(posX + (width - downButton.getScaledWidth())/2f, downButton.getY());
		downButton.setLayer(14);

		// Full-width buttons start below the left/down/right row. Each one's scale makes its
		// scaled width equal the toolbar width, and each y is the previous button's y plus its
		// scaled height.
		garbageButton = new Button2(posX, downButton.getY() + downButton.getScaledHeight(), this.garbageDepressed, this.garbagePressed,
				this.garbageDisabled, scene.getBrush(), this.buttonStyle);
		garbageButton.setOrigin(0,0);
		garbageButton.setScale(width/garbageButton.getWidth());
		garbageButton.setLayer(10);

		// rectangleButton1 is the target of showHint, rectangleButton2 of showPressEffect and
		// rectangleButton3 of showMessage/setMessageVisible.
		rectangleButton1 = new Button2(posX, garbageButton.getY() + garbageButton.getScaledHeight(), this.rectangleDepressed, this.rectanglePressed,
				this.rectangleDisabled, scene.getBrush(), this.buttonStyle);
		rectangleButton1.setOrigin(0,0);
	    rectangleButton1.setScale(width/rectangleButton1.getWidth());
		rectangleButton1.setLayer(5);

		rectangleButton2 = new Button2(posX, rectangleButton1.getY()+rectangleButton1.getScaledHeight(), this.rectangleDepressed, this.rectanglePressed,
				this.rectangleDisabled, scene.getBrush(), this.buttonStyle);
		rectangleButton2.setOrigin(0,0);
		rectangleButton2.setScale(width/rectangleButton2.getWidth());
		rectangleButton2.setLayer(6);
		
		rectangleButton3 = new Button2(posX, rectangleButton2.getY()+rectangleButton2.getScaledHeight(), this.rectangleDepressed, this.rectanglePressed,
				this.rectangleDisabled, scene.getBrush(), this.buttonStyle);
		rectangleButton3.setOrigin(0,0);
		rectangleButton3.setScale(width/rectangleButton3.getWidth());
		rectangleButton3.setLayer(8);

		// Placed apart from the stack: 60% of the width and centred. Its y is posY + height - 0.9*scaled
		// height, so 10% of it extends past the toolbar's bottom.
		downRectangleButton = new Button2(0f, 0f, this.downRectangleDepressed,
				this.downRectanglePressed, this.downRectangleDisabled, scene.getBrush(),
				this.buttonStyle);
		downRectangleButton.setOrigin(0, 0);
		// Scaling must come before setPosition, because the centring and bottom offset read
		// getScaledWidth and getScaledHeight.
		downRectangleButton.setScale(0.6f * width / downRectangleButton.getWidth());
		downRectangleButton.setPosition(posX + (width - downRectangleButton.getScaledWidth())/2.0f,
				posY + height - 0.9f * downRectangleButton.getScaledHeight());
		downRectangleButton.setLayer(2);
		
		// Every button goes through both addChild and addTouchable in the same order. A new button
		// needs both calls to match the others.
		addChild(undoButton);
		addChild(redoButton);
		addChild(rotateCWButton);
		addChild(upButton);
		addChild(rotateCCWButton);
		addChild(leftButton);
		addChild(rightButton);
		addChild(downButton);
		addChild(garbageButton);
		addChild(rectangleButton1);
		addChild(rectangleButton2);
		addChild(rectangleButton3);
		addChild(downRectangleButton);
		
		addTouchable(undoButton);
		addTouchable(redoButton);
		addTouchable(rotateCWButton);
		addTouchable(upButton);
		addTouchable(rotateCCWButton);
		addTouchable(leftButton);
		addTouchable(rightButton);
		addTouchable(downButton);
		addTouchable(garbageButton);
		addTouchable(rectangleButton1);
		addTouchable(rectangleButton2);
		addTouchable(rectangleButton3);
		addTouchable(downRectangleButton);
		
		// Undo and redo start disabled; callers enable them through showUndoButton and
		// showRedoButton.
		undoButton.setEnabled(false);
		redoButton.setEnabled(false);

		// Touch is enabled and the superclass createButton runs only after all buttons are
		// registered.
		setTouchEnabled(true);
		super.createButton();
	}
	
	/**
	 * For a button 128 wide, fill and shadow cover 25.6 to 102.4 (60%, inset 20%). The highlight
	 * covers 23.04 to 104.96, 2% larger on each side, so it frames them. Sizes come from
	 * getWidth/getHeight, the unscaled size, not the scaled size.
	 */
	public void showPressEffect(final Color color){
		scene.post(new Runnable(){
			@Override
			public void run() {
				// Clearing first means each call replaces the earlier swatch instead of stacking a
				// new one on top.
				rectangleButton2.clearChildren();
				
				Element fill = new RectShape(0.2f*rectangleButton2.getWidth(),0.2f*rectangleButton2.getHeight(),
											 0.6f*rectangleButton2.getWidth(),0.6f*rectangleButton2.getHeight(),
											 scene.getBrush());
				fill.setColor(color);
				
				Element highlight = new RectShape(0.18f*rectangleButton2.getWidth(),0.18f*rectangleButton2.getHeight(),
						 0.64f*rectangleButton2.getWidth(),0.64f*rectangleButton2.getHeight(),
						 scene.getBrush());
				highlight.setColor(Color.HIGHLIGHT);
				
				Element shadow = new RectShape(0.2f*rectangleButton2.getWidth(),0.2f*rectangleButton2.getHeight(),
						 0.6f*rectangleButton2.getWidth(),0.6f*rectangleButton2.getHeight(),
						 scene.getBrush());
				shadow.setColor(Color.SHADOW);

				// Highlight, shadow and fill are added in this order. Shadow and fill share
				// exactly the same rectangle.
				rectangleButton2.addChild(highlight);
				rectangleButton2.addChild(shadow);
				rectangleButton2.addChild(fill);
			}
		});
	}
	
	/**
	 * These four methods change only the enabled flag; visibility is untouched, unlike
	 * setMessageVisible.
	 */
	public void hideRedoButton() {
		this.redoButton.setEnabled(false);
	}

	public void hideUndoButton() {
		this.undoButton.setEnabled(false);
	}

	public void showRedoButton() {
		this.redoButton.setEnabled(true);
	}

	public void showUndoButton() {
		this.undoButton.setEnabled(true);
	}
	
	/**
	 * Builds a LabelShape for the message and resizes it to fit rectangleButton3 while keeping the
	 * label's height-to-text-width ratio. It is then centred in the button with the Colors.ICON
	 * colour, replacing any earlier message.
	 */
	public void showMessage(final String message){		
		scene.post(new Runnable(){
			@Override
			public void run() {
				// Only the clearChildren call is made while holding the ReentrantLock returned by
				// scene.n().i(). The bubble is built and added after unlocking.
				ReentrantLock lock = scene.n().i();
				lock.lock();
				rectangleButton3.clearChildren();
				lock.unlock();

				float width, height;

				// Create a bubble containing the text
				LabelShape bubble = new LabelShape (
						rectangleButton3.getWidth() * 0.1f,
						rectangleButton3.getHeight() * 0.15f,
						message, 12f,
						scene);
				// This ratio is taken before any resize. Text width 100 and height 20 give 0.2. If
				// getTextWidth() is 0, float division makes the ratio infinite, and the else
				// branch then gives a width of 0.
				float ratio = bubble.getHeight()/bubble.getTextWidth();

				// Button 128x192, text width 100, height 20: 100 > 40, so width = 102.4 and height
				// = 0.2*102.4 = 20.48. With text width 30, 30 ≤ 40, so height = 134.4 and width =
				// 134.4/(20/30) = 201.6.
				if (bubble.getTextWidth() > 2f*bubble.getHeight()) {
					// The text is long and flat, fit the width
					width = rectangleButton3.getWidth() * 0.8f;
					height = ratio * width;
				} else {
					// The text is short and tall, fit the height
					height = rectangleButton3.getHeight() * 0.7f;
					width = height/ratio;		
				}

				bubble.setWidth(width);
				bubble.setHeight(height);
				// The horizontal centring uses getTextWidth, read after setWidth, while the
				// vertical centring uses the label's height.
				bubble.setX((rectangleButton3.getWidth() - bubble.getTextWidth()) * 0.5f);
				bubble.setY((rectangleButton3.getHeight()- bubble.getHeight()) * 0.5f);
				bubble.setColor(Colors.ICON);
				rectangleButton3.addChild(bubble);				
			}

		});
	}
	
	/**
	 * Shows or hides the whole message button, including any bubble that showMessage added.
	 */
	public void setMessageVisible(boolean visible) {
		this.rectangleButton3.setVisible(visible);
	}
	
	/**
	 * Replaces the children of rectangleButton1 with a line of the given stroke width, from 25% to
	 * 75% of the button width at half its height.
	 */
	public void showHint(final float strokeWidth){
		// The captured strokeWidth is used when the scene runs the Runnable. Clearing first keeps
		// only the newest line: for a button 128 wide, it runs from 32 to 96.
		scene.post(new Runnable(){
			@Override
			public void run() {
				rectangleButton1.clearChildren();
				Furniture line = new Furniture(
						0.25f * rectangleButton1.getWidth(), 
						0.5f * rectangleButton1.getHeight(), 
						0.75f * rectangleButton1.getWidth(), 
						0.5f * rectangleButton1.getHeight(), 
						strokeWidth, scene);
				line.setColor(Colors.ICON);
				rectangleButton1.addChild(line);
			}
			
		});
	}
}
