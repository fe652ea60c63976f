/*
 * Main menu scene for the room planner. initViews loads the button, speaker and localized title
 * textures, and initListeners uses them to build menuLayer, the background roomView and the two
 * editor screens. layoutItems starts the drifting background through startSpawning and attaches
 * menuLayer. refreshItems, onBackPressed and the exit button call releaseScene to stop that
 * background. While the background runs, the spawn callback calls loadRandomItem and
 * removeOffscreenObjects, which share roomView's shapes, and isOutOfView uses spawnX and spawnZ to
 * choose which view edge to test.
 */
package dalrolia.ui;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.torravia.myroomplannerlibrary.MyDalroLiaActivity;

import app.toolbar.PathShape;
import app.toolbar.PlanContext;
import app.toolbar.PlannerScreen;
import app.toolbar.ScreenStack;
import app.toolbar.ToggleButton;
import app.toolbar.ToggleButton.ToggleState;

import app.projects.ScaledPairView;
import app.projects.ScreenshotGalleryDialog;
import app.projects.Settings;
import app.projects.VolumeController;

import app.planner2.DalroLiaStrings;

import java.io.File;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

/**
 * Main menu scene: title, menu buttons, sound toggle and a drifting background of random plans and objects.
 */
public class PlannerScene extends PlannerScreen implements button.Button2.ButtonConfig, ToggleButton.ToggleListener {

    /**
     * Holds the title, the four menu buttons and the sound toggle; layoutItems hands it to
     * screenRect.j0 and refreshItems detaches it with j0(null).
     */
    private a4.a_2 menuLayer;

    /**
     * Registered with id 0 through x1(0), the only id onToggleChanged acts on; its state mirrors
     * VolumeController.isMuted().
     */
    private ToggleButton soundToggle;

    /**
     * Background plan view: loadRandomItem adds shapes to it, removeOffscreenObjects prunes them
     * and refreshItems clears them.
     */
    private PlanContext roomView;

    private sprite.Sprite titleImage;
    private i5.a_2 titleAtlas;

    private texture.TextureAtlas buttonAtlas;
    private sprite.Sprite depressedButtonImage;
    private sprite.Sprite pressedButtonImage;
    private sprite.Sprite disabledButtonImage;

    private texture.TextureAtlas speakerAtlas;
    private sprite.Sprite speakerImage;
    private sprite.Sprite speakerLineImage;
    
    /**
     * Created in startSpawning and set to null by releaseScene.
     */
    private d4.b_2 spawnTimer;
    
    /**
     * Built with mode argument 0 and pushed by the button with id 1; planEditor is built with 1
     * and pushed by id 0.
     */
    private dalrolia.ui.PlannerScreen objectEditor;
    private dalrolia.ui.PlannerScreen planEditor;
    
    private g4.Element floatingObject;
    /**
     * Both offsets have magnitude of at least 500 once startSpawning has run, and isOutOfView uses
     * only their signs.
     */
    private float spawnX;
    private float spawnZ;

    public PlannerScene(MyDalroLiaActivity activity, ScreenStack stack) {
		super(activity, stack);
	}
	
	/**
	 * Undoes startSpawning: disables and releases spawnTimer, detaches the reference object from
	 * screenRect, and hands its disposal to activity.D as a Runnable; the null check inside lets
	 * that Runnable do nothing if the object is already gone.
	 */
	private void releaseScene() {
		spawnTimer.a(false);
		D1(spawnTimer);
		spawnTimer = null;
	
		MyDalroLiaActivity.screenRect.i0(null);
		activity.D(new Runnable() {
			public void run() {
				if(floatingObject != null) {
					floatingObject.Y0();
					floatingObject = null;
				}
			}
		});
	}
	
	/**
	 * The base directory is stored in DalroLiaStrings.text, with the app files directory as the
	 * default. Objects and plans have equal odds. There is no fallback to the other folder, so
	 * this returns false when the chosen folder is missing, not a directory, or empty. It returns
	 * true once a load call was made.
	 */
	private boolean loadRandomItem() {
		if( DalroLiaStrings.text == null )
			DalroLiaStrings.text = activity.getFilesDir().getAbsolutePath();
		String root = DalroLiaStrings.text;
		Random random = new Random();
		int choice;
		
		root = root + "/";
		
		choice = random.nextInt(2);
		
		String osPath = null;
		switch(choice) {
		case 0:
			osPath = root + "objects/";
			break;
		case 1:
			osPath = root + "plans/";
			break;
		}
		// choice is only 0 or 1 from nextInt(2), so osPath is always set here.
		File dir = new File(osPath);
		File[] files = dir.listFiles();
		
		if(files==null || files.length==0)
			return false;
		final int index = random.nextInt(files.length); 
		
		boolean result = false;
		
		switch(choice) {
		case 0:
			roomView.loadObject(files[index].getAbsolutePath());
			result = true;
			break;
		case 1:
			roomView.loadPlan(files[index].getAbsolutePath());
			result = true;
			break;
		}
		
		return result;
	}
	
	/**
	 * Returns true on the first line of any shape that the centre rectangle's O accepts, and false
	 * when roomView has no shapes. That false result lets the spawn callback load a new item.
	 * Example: if F() is 800 and getHeight() is 480, the rectangle starts 200 and 120 in from I()
	 * and K() and measures 400 by 240.
	 */
	private boolean hasVisibleObject() {
	    for(PathShape shape : roomView.getShapes()) {
	    	for(i4.LineShape line : shape.getPoints()) {
	    		z3.b_2 centerRect = new z3.b_2(MyDalroLiaActivity.screenRect.I() + MyDalroLiaActivity.screenRect.F() * .25f, MyDalroLiaActivity.screenRect.K() + MyDalroLiaActivity.screenRect.getHeight() * .25f, MyDalroLiaActivity.screenRect.F() * .5f, MyDalroLiaActivity.screenRect.getHeight() * .5f);
	    		
	    		// Taking the center 50% of the view to check for visible objects should suffice in general to determine objects are still relatively on screen.

	    		if(centerRect.O(line)) {
	    			return true;
	    		}
	    	}
	    }
	    return false;
	}
	
	/**
	 * A shape is kept when isOutOfView reports it, or when screenRect.O accepts one of its lines;
	 * only shapes matching neither are passed to removeShape.
	 */
	private void removeOffscreenObjects() {
	    Iterator<PathShape> objects = roomView.getShapes().iterator();
	    
	    while(objects.hasNext()) {
	    	boolean bOnScreen = false;
	    	PathShape path = objects.next();
	    	
	    	if(isOutOfView(path))
	    		bOnScreen = true;
	    	else {
		    	Iterator<i4.LineShape> lines = path.getPoints().iterator();
	    		while(lines.hasNext())
	    		{
	    			if(MyDalroLiaActivity.screenRect.O(lines.next())) {
	    				bOnScreen = true;
	    				break;
	    			}
	    		}
	    	}
	    	
	    	// If the object is not on the screen, remove it.
	    	if(!bOnScreen)
	    		roomView.removeShape(path);
	    }
	}
	
	/**
	 * Called from layoutItems. It disposes of any earlier reference object, picks new drift
	 * offsets, attaches a new g4.Element to screenRect and registers the spawn callback.
	 */
	private void startSpawning() {
		if(floatingObject != null) {
			MyDalroLiaActivity.screenRect.i0(null);
			floatingObject.Y0();
			floatingObject = null;
		}
		
		// Random drift offsets, at least 500 away from zero on each axis.
		spawnZ = (float)((Math.random() - .5) * 2048);
        
        // If between 0 and 500 pick MAX(point,500)
        // If between -500 and 0 pick Math.min(point,-500) 
        if(spawnZ < 0)
            spawnZ = Math.min(spawnZ, -500);
        else
            spawnZ = Math.max(spawnZ, 500);
        
		// Math.random() is in [0, 1), so the raw value is in [-1024, 1024). Example: 0.6 gives
		// 204.8, which is raised to 500, while 0.1 gives -819.2, which is kept. A raw 0 becomes
		// 500, so the sign is never zero afterwards.
		spawnX = (float)((Math.random() - .5) * 2048);
        
        // If between 0 and 500 pick MAX(point,500)
        // If between -500 and 0 pick Math.min(point,-500) 
        if(spawnX < 0)
            spawnX = Math.min(spawnX, -500);
        else
            spawnX = Math.max(spawnX, 500);
        
        // Pick a floating reference object.
        floatingObject = new g4.Element(0, 0);
        R0(floatingObject);
        
        floatingObject.c0(new h4.e_2(new h4.f_2(60,spawnX,spawnZ)));
        
		MyDalroLiaActivity.screenRect.i0(floatingObject);
		// Every call screenRect makes to x0 redraws roomView.
		MyDalroLiaActivity.screenRect.b0(new b4.c_2() {
			public void x0(float r) {
				roomView.refresh();
			}
		});
		
		// Loads and prunes only when nothing lies in the centre of the view. loadRandomItem's
		// result is ignored, so an empty or missing folder just means nothing is added on that
		// call.
		spawnTimer = new d4.b_2(1, new d4.a_2() {
			@Override
			public void a(d4.b_2 t) {
				if(!hasVisibleObject()) {
					loadRandomItem();
					removeOffscreenObjects();
				}
			}
		});
		spawnTimer.a(true);
		p1(spawnTimer);
	}
	
	/**
	 * Only the view edge on the drift side (sign of spawnX and spawnZ) is tested. firstX/secondX hold
	 * getXCoords()[0] and [1], and firstY/secondY hold getYCoords()[0] and [1], so both arrays need
	 * at least two entries. vc's H, I, J and K are read as maxX, minX, maxZ and minZ.
	 */
	private boolean isOutOfView(PathShape item) {
		z3.b_2 vc = this.activity.n().d();
        Float maxX = vc.H();
        Float minX = vc.I();
        Float maxZ = vc.J();
        Float minZ = vc.K();
        Float firstX = item.getXCoords()[0];
        Float secondX = item.getXCoords()[1];
        Float firstY = item.getYCoords()[0];
        Float secondY = item.getYCoords()[1];
        Float offZ = null; 
        Float offX = null; 
        
        // Types 1 and 2 also test their centre point, reading getCenter()[0] as X and [1] as Z.
        if(item.getType() == 1 || item.getType() == 2) {
        	offX = item.getCenter()[0];
        	offZ = item.getCenter()[1];
        }

        boolean bOffscreenX = false;
        boolean bOffscreenZ = false;
        
        // The null checks on offX and offZ keep the Float comparisons from unboxing null. Example:
        // spawnX 600, maxX 400, firstX 300 and secondX 450 give true through secondX. Before
        // startSpawning both offsets are 0, and the result is false.
        if(this.spawnX > 0) {
	        bOffscreenX = (firstX >= maxX || secondX >= maxX);
	        if(offX != null)
	        	bOffscreenX = offX >= maxX ? true : bOffscreenX;
        }
        else if(this.spawnX < 0) {
        	bOffscreenX = (firstX <= minX || secondX <= minX);
	        if(offX != null)
	        	bOffscreenX = offX <= minX ? true : bOffscreenX;
        }

        if(this.spawnZ > 0) {
        	bOffscreenZ = (firstY >= maxZ || secondY >= maxZ);
	        if(offZ != null)
	        	bOffscreenZ = offZ >= maxZ ? true : bOffscreenZ;
        }
        else if(this.spawnZ < 0) {
        	bOffscreenZ = (firstY <= minZ || secondY <= minZ);
	        if(offZ != null)
	        	bOffscreenZ = offZ <= minZ ? true : bOffscreenZ;
        }
        
        return bOffscreenX || bOffscreenZ;
    }
	
	/**
	 * The menu scene does nothing when a plan shape is selected or deselected.
	 */
	@Override
	public boolean onShapeSelected(PathShape object) {
		return false;
	}
    
	@Override
	public boolean onShapeDeselected(PathShape object) {
		return false;
	}
	
	/**
	 * Undo and redo counts are ignored here as well.
	 */
	@Override
	public boolean onScrolled(int undoCount, int redoCount) {
		return false;
	}
	public void setSoundState(ToggleState s) {
		this.soundToggle.setState(s);
	}
	
	/**
	 * The dialog is built on the UI thread, has no title and cannot be cancelled, so only the OK
	 * button closes it. Its width is 90% of the design width, for example 720 for 800.
	 */
	protected void showInfoDialog(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final Dialog infoDialog = new Dialog(activity);
				infoDialog.setCancelable(false); 
				infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater layoutInflater = activity.getLayoutInflater();
								
				View v = layoutInflater.inflate(app.res.LayoutIds.infoDialog, null);
				Button okButton = v.findViewById(app.res.ViewIds.okButton);
				TextView messageText = v.findViewById(app.res.ViewIds.messageText);
				infoDialog.getWindow().setLayout((int) (context.getDesignWidth() * .9f), ViewGroup.LayoutParams.WRAP_CONTENT);
				v.setMinimumWidth((int) (context.getDesignWidth() * .9f)); //set minimum width to 90% of main window width				  
			
				messageText.setText(activity.getString(app.res.Strings.firstTimeMessage));
				okButton.setText(app.res.Strings.ok);
					
				okButton.setOnClickListener(new View.OnClickListener() {				
					@Override
					public void onClick(View v) {
						infoDialog.cancel();
					}
				});			

			  	infoDialog.setContentView(v);
			  	infoDialog.show();
			}
		});
		
		// Runs on the calling thread right after the dialog is posted, so the first-time flag is
		// cleared and saved before the user presses OK.
		Settings.setFirstTime(false);
		Settings.save(activity);
	}

	@Override
	protected void initViews() {
		// Each TextureAtlas gets its sprites registered first and is then built with q followed by
		// j. A TextureException is only logged, and the method continues.
		buttonAtlas = new texture.TextureAtlas(activity.r(), 128, 192);
		depressedButtonImage = texture.SpriteLoader.c(buttonAtlas, activity, "DepressedRectangleButton_sm.png");
		pressedButtonImage = texture.SpriteLoader.c(buttonAtlas, activity, "PressedRectangleButton_sm.png");
		disabledButtonImage = texture.SpriteLoader.c(buttonAtlas, activity, "DisabledRectangleButton_sm.png");
		try {
			buttonAtlas.q(new atlas.AtlasBuilder<>(0, 0, 0));
			buttonAtlas.j();
		} catch (atlas.Textures.TextureException e) {
			logging.Logger.d(e);
		}

		speakerAtlas = new texture.TextureAtlas(activity.r(), 64, 128);
		speakerImage = texture.SpriteLoader.c(speakerAtlas, activity, "speaker_sm.png");
		speakerLineImage = texture.SpriteLoader.c(speakerAtlas, activity, "speakerline_sm.png");
		try {
			speakerAtlas.q(new atlas.AtlasBuilder<>(0, 0, 0));
			speakerAtlas.j();
		} catch (atlas.Textures.TextureException e) {
			logging.Logger.d(e);
		}
		
		String ext = "_EN";
		// A language code equal to Japanese selects the _JA title image; any other language uses
		// _EN.
		if (Locale.getDefault().getLanguage().compareTo(Locale.JAPANESE.getLanguage()) == 0)
			ext = "_JA";

		titleAtlas = new i5.a_2(activity.r(), 600, 200, g5.f_2.g);
		titleImage = texture.SpriteLoader.a(titleAtlas, activity, "TitleSmall"+ext+".png", 0, 0);
		titleAtlas.j();
	}

	@Override
	protected void initListeners() {
		// RGB components 40, 125 and 215 scaled into the 0 to 1 range.
		O1(new l4.a_2(40f / 255f, 125f / 255f, 215f / 255f));

		menuLayer = new a4.a_2();

		r4.b_2 titleLabel = new r4.b_2(0, 0, titleImage, activity.s());
		titleLabel.u1(0,0);
		// The scale is relative to an 800 wide design, so a design width of 1600 draws the title
		// at twice its size. The next line centres it horizontally, 2% of the height from the top.
		titleLabel.e0(context.getDesignWidth() / 800.0f);
		titleLabel.t( (context.getDesignWidth() - titleLabel.r0())/2, context.getDesignHeight() * .02f);
		
		// A quarter of 90% of the width, cut to an int: 800 gives 180.
		float tabSize = (int) (context.getDesignWidth() * 0.9f / 4.0f);
		ScaledPairView createView = new ScaledPairView(0, 0, tabSize, new app.text.TextNode(0, 0, activity.blueText, activity.getString(app.res.Strings.createLabel), new app.text.TextAlign(app.align.Alignment.CENTER), activity.s()), depressedButtonImage, pressedButtonImage, disabledButtonImage, activity.s(), this);
		createView.t(context.getDesignWidth() * 0.025f, context.getDesignHeight() * .5f);
		createView.x1(0);
		menuLayer.N1(createView.getBaseView());
		
		ScaledPairView editView = new ScaledPairView(0, 0, tabSize, new app.text.TextNode(0, 0, activity.blueText, activity.getString(app.res.Strings.editLabel), new app.text.TextAlign(app.align.Alignment.CENTER), activity.s()), depressedButtonImage, pressedButtonImage, disabledButtonImage, activity.s(), this);
		// Each button starts 2% of the design width after the right edge of the previous one, and
		// the first starts at 2.5%. The ids 0 to 3 set by x1 select the cases in r.
		editView.t(createView.w0() + createView.getBaseWidth() + context.getDesignWidth() * 0.02f, context.getDesignHeight() * .5f);
		editView.x1(1);
		editView.fitOverlay(createView);
		menuLayer.N1(editView.getBaseView());
		
		ScaledPairView galleryView = new ScaledPairView(0, 0, tabSize, new app.text.TextNode(0, 0, activity.blueText, activity.getString(app.res.Strings.galleryLabel), new app.text.TextAlign(app.align.Alignment.CENTER), activity.s()), depressedButtonImage, pressedButtonImage, disabledButtonImage, activity.s(), this);
		galleryView.t(editView.w0() + editView.getBaseWidth() + context.getDesignWidth() * 0.02f, context.getDesignHeight() * .5f);
		galleryView.x1(2);
		galleryView.fitOverlay(createView);
		menuLayer.N1(galleryView.getBaseView());
		
		ScaledPairView exitView = new ScaledPairView(0, 0, tabSize, new app.text.TextNode(0, 0, activity.blueText, activity.getString(app.res.Strings.exitLabel), new app.text.TextAlign(app.align.Alignment.CENTER), activity.s()), depressedButtonImage, pressedButtonImage, disabledButtonImage, activity.s(), this);
		exitView.t(galleryView.w0() + galleryView.getBaseWidth() + context.getDesignWidth() * 0.02f, context.getDesignHeight() * .5f);
		exitView.x1(3);
		exitView.fitOverlay(createView);
		menuLayer.N1(exitView.getBaseView());
		
		soundToggle = new ToggleButton(0, 0, speakerLineImage, speakerImage, activity.s(), this);
		soundToggle.e0(context.getDesignWidth() * 0.08f / soundToggle.r0());
		soundToggle.u1(0,0);
		float x = context.getDesignWidth() - soundToggle.r0() - context.getDesignWidth() * 0.02f;
		// The toggle sits 2% of the width in from the right edge, unless the ad is wider than that
		// x position. Example: if x is 720 and getAdWidth() is 728, the toggle moves to 730.
		float w = (activity.getAdWidth() > x) ? activity.getAdWidth() + 2 : x;
		soundToggle.t(w, context.getDesignHeight() - soundToggle.S() - context.getDesignWidth() * 0.02f);
		soundToggle.x1(0);
		soundToggle.setState(VolumeController.isMuted() ? ToggleState.OFF : ToggleState.ON);
		
		menuLayer.N1(soundToggle);

		roomView = new PlanContext(0, 0, context.getDesignWidth(), context.getDesignHeight(), this, activity);
		// The offset is minus half the design size on each axis.
		roomView.setOffset(-context.getDesignWidth() / 2, -context.getDesignHeight() / 2);
		roomView.reset();
		R0(roomView);

		menuLayer.R0(titleLabel);
		menuLayer.R0(createView);
		menuLayer.R0(editView);
		menuLayer.R0(galleryView);
		menuLayer.R0(exitView);
		menuLayer.R0(soundToggle);
		
		menuLayer.V1(true);
		
		V1(true);
		activity.setSceneState(40);
		objectEditor = new dalrolia.ui.PlannerScreen(activity, context, 0);
		activity.setSceneState(90);
		planEditor = new dalrolia.ui.PlannerScreen(activity, context, 1);
	}

	@Override
	protected void layoutItems() {
		
		MyDalroLiaActivity.screenRect.h0(0, 0);
		MyDalroLiaActivity.screenRect.B0(1);
		roomView.refresh();
		activity.setAdVisible(true);
		// The background restarts on every layout, and releaseScene stops it again.
		startSpawning();
		
		// Resynced here because the mute state can change while this scene is not shown.
		soundToggle.setState(VolumeController.isMuted() ? ToggleState.OFF : ToggleState.ON);
		
		MyDalroLiaActivity.screenRect.j0(menuLayer);
		
		if(Settings.isFirstTime())
			showInfoDialog();
	}

	@Override
	protected void refreshItems() {
		// Stops the background before menuLayer is detached and roomView's shapes are cleared.
		releaseScene();
		
		MyDalroLiaActivity.screenRect.j0(null);
		
		roomView.clear();
	}
	
	@Override
	public void r(button.Button2 b, float localX, float localY) {
		
		// The ids come from x1 in initListeners: 0 Create, 1 Edit, 2 Gallery and 3 Exit.
		switch (b.g1()) {
		case 0: {
			this.context.push(planEditor);
			break;
		}
		case 1: {
			this.context.push(objectEditor);
			break;
		}
		case 2:
			activity.runOnUiThread(new Runnable() {
			public void run() {
				// Sized to 90% of the design, with the ad height taken from its height; the flags
				// below remove the dimming behind it and pin it to the top.
				Dialog dialog = new ScreenshotGalleryDialog(activity, context.getDesignWidth() * 0.9f, context.getDesignHeight() * 0.9f - activity.getAdHeight());
				dialog.setCancelable(true);
				dialog.show();
				Window window = dialog.getWindow();
				
				window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				window.setGravity(Gravity.TOP);
			}});
			break;
		case 3:
			// The background is stopped before the activity finishes.
			releaseScene();
			activity.finish();
			break;
		}
	}

	@Override
	public void onToggleChanged(ToggleButton b, float localX, float localY) {
		// Only id 0, the sound toggle, is handled, and its new state chooses unmute or mute.
		switch (b.g1()) {
		case 0:
			if (soundToggle.getState() == ToggleState.ON)
				VolumeController.unmute();
			else if (soundToggle.getState() == ToggleState.OFF) {
				VolumeController.mute();
			}
			break;
		}
	}
	
    @Override
    public boolean onBackPressed() {
    	// The background is stopped before the stack handles the back press.
    	releaseScene();
    	return super.onBackPressed();
    }

	@Override
	public boolean hasOptionsMenu() {
		return super.hasOptionsMenu();
	}
	
}
