/*
 * Base activity for the planner. c() creates the ScreenStack and sizes it to the display, sets
 * Geometry values and the date format, loads settings, picks the storage folder and returns the
 * configuration. E() sets asset folders, sound and font, builds two coloured text renderers and
 * starts a background task that builds the home scene and toolbar while the TitleScene from F()
 * shows progress. Storage code moves saved objects, plans and screenshots from internal storage to
 * the external folder. Key, dialog and activity-result events go to the ScreenStack first and
 * reach the superclass only when it does not handle them.
 */
package com.torravia.myroomplannerlibrary;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import b5.g_2;

import g5.f_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.planner.PlannerMenu;

import app.res.Strings;

import dalrolia.ui.PlannerScene;
import dalrolia.ui.TitleScene;

import app.toolbar.ScreenStack;
import app.toolbar.ToggleButton;

import app.planner2.DalroLiaStrings;

import app.projects.BatchTask;
import app.projects.FontCache;
import app.projects.Geometry;
import app.projects.Settings;
import app.projects.Group;
import app.projects.VolumeController;

public abstract class MyDalroLiaActivity extends u5.BaseActivity
		implements ScreenStack.ScreenListener {

	/**
	 * Written by the subclass when it builds its banner and 0 until then, so getAdWidth returns 0
	 * and getAdHeight returns only the margins.
	 */
	protected static float adWidth = 0;
	protected static float adHeight = 0;
	public static z3.c_2 screenRect;
	protected static boolean skipIntro = false;
	private SimpleDateFormat dateFormat;
	public g_2 blueText;
	public g_2 yellowText;
	public PlannerMenu toolbar;
	protected ScreenStack gameEngine;
	private TitleScene gameScene;
	private PlannerScene homeScene;
	public Context appContext;
	/**
	 * Set by updateStorageState; both must be true for the external folder to be used.
	 */
	boolean externalReadable = false;
	boolean externalWritable = false;
	private BatchTask loadTask;

	@Override
	protected void E() {
		texture.SpriteLoader.i("gfx/");
		w3.b_2.c("mfx/");
		app.font.FontFactory.g("font/");
		VolumeController.init((AudioManager) getSystemService(Context.AUDIO_SERVICE), q());
		Geometry.setDensity(getResources().getDisplayMetrics().density);
		// load font
		FontCache.putTypeface(Geometry.fontName, Typeface.create(Typeface.SERIF, Typeface.NORMAL), this);
		i5.a_2 blueTarget = new i5.a_2(r(), (int) (512 * Geometry.scale), 512, f_2.g);
		// Font size grows with density: at density 2.0 it is 36 * 2 + 0.5 = 72.5.
		blueText = new g_2(o(), blueTarget, FontCache.getTypeface(Geometry.fontName, this), 36f * Geometry.getDensity() + 0.5f,
				true, new f6.Color(0.156862745f, 0.49019608f, 0.843137255f), 2.0f, f6.Color.h);
		blueText.k();
		i5.a_2 yellowTarget = new i5.a_2(r(), (int) (512 * Geometry.scale), 512, f_2.g);
		yellowText = new g_2(o(), yellowTarget, FontCache.getTypeface(Geometry.fontName, this), 36f * Geometry.getDensity() + 0.5f,
				true, new f6.Color(1f, 1f, 0.235294118f), 2.0f, f6.Color.h);
		yellowText.k();
		// runInBackground builds the home scene and toolbar and pushes the home scene. onFinished expects
		// gameScene, created in F(), to still be set.
		Group callback = new Group() {
			@Override
			public void runInBackground() {
				homeScene = new PlannerScene(MyDalroLiaActivity.this, gameEngine);
				toolbar = new PlannerMenu(MyDalroLiaActivity.this, gameEngine);
				// Moves the title scene's progress to 100 before the home scene is pushed.
				setSceneState(100);
				gameEngine.push(homeScene);
			}

			@Override
			public void onFinished() {
				gameScene.c();
				// With gameScene cleared, any later setSceneState call does nothing.
				gameScene = null;
				loadTask = null;
			}
		};
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// create and start the loading task on the UI thread
				loadTask = new BatchTask();
				loadTask.execute(callback);
			}
		});
	}

	@Override
	protected k4.e_2 F() {
		gameScene = new TitleScene(this, gameEngine);
		return gameScene;
	}

	/**
	 * Captures the screen into a PNG file in the screenshots folder.
	 */
	public void saveScreenshot(final k4.e_2 screen) {
		final w4.a_2 capture = new w4.a_2();
		screen.R0(capture);
		final int surfaceWidth = g.getWidth();
		final int surfaceHeight = g.getHeight();
		// Falls back to the internal files folder when storage setup has not yet chosen a path.
		if (DalroLiaStrings.text == null)
			DalroLiaStrings.text = appContext.getFilesDir().getAbsolutePath();
		File directory = new File(DalroLiaStrings.text + "/screenshots");
		if (!directory.exists())
			directory.mkdirs();
		// The name carries the current time in milliseconds, so each capture gets a new file
		// unless two fall in the same millisecond.
		capture.F1(surfaceWidth, surfaceHeight, directory.getAbsolutePath() + "/Screen_" + System.currentTimeMillis() + ".png",
				new w4.a_2.a_3() {
					@Override
					public void a(String path) {
						// Success and failure end the same way apart from the message: a toast on
						// the UI thread, then capture.Y0 passed to D.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(appContext, getString(Strings.screenshotSaved), Toast.LENGTH_SHORT).show();
								D(new Runnable() {
									@Override
									public void run() {
										capture.Y0();
									}
								});
							}
						});
					}

					@Override
					public void b(String path, Exception exception) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(appContext, getString(Strings.screenshotFailed), Toast.LENGTH_SHORT).show();
								D(new Runnable() {
									@Override
									public void run() {
										capture.Y0();
									}
								});
							}
						});
					}
				});
	}

	public abstract void setAdVisible(boolean visible);

	public float getAdHeight() {
		// The banner has tinySize margins above and below, so an ad height of 50 with tinySize 4
		// gives 58.
		return adHeight + Geometry.tinySize * 2;
	}

	public float getAdWidth() {
		return adWidth;
	}

	public SimpleDateFormat getDateFormat() {
		return dateFormat;
	}

	public void setSceneState(int state) {
		// Read into a local so that a null written by onFinished between the check and the call
		// does not reach setProgress.
		TitleScene scene = gameScene;
		if (scene != null)
			scene.setProgress(state);
	}

	/**
	 * Moves rather than copies: src is deleted in the finally block once all of it is copied;
	 * otherwise the partial dst goes and src stays. An existing dst is left alone and src is kept.
	 */
	void copyFile(File src, File dst) throws IOException {
		// we won't override an existing file
		if (dst.exists()) {
			return;
		}
		// Creates destination folders such as the external objects folder on first use.
		dst.getParentFile().mkdirs();
		FileChannel inChannel = null;
		FileChannel outChannel = null;
		FileInputStream fis = new FileInputStream(src);
		FileOutputStream fos = new FileOutputStream(dst);
		boolean copied = false;
		try {
			inChannel = fis.getChannel();
			outChannel = fos.getChannel();
			// Counts as copied only when one transferTo call moves the whole file: for a 1000-byte
			// source that returns 600, copied stays false, so dst is deleted and src kept.
			copied = inChannel.transferTo(0, inChannel.size(), outChannel) == inChannel.size();
		} finally {
			if (inChannel != null) {
				inChannel.close();
				fis.close();
			}
			if (outChannel != null) {
				fos.close();
				outChannel.close();
			}
			if (copied) {
				src.delete();
			} else {
				dst.delete();
			}
		}
	}

	void setStoragePath(boolean readable, boolean writable) {
		// Read-only or missing external storage keeps the internal files folder and skips
		// migration.
		if (readable && writable) {
			DalroLiaStrings.text = appContext.getExternalFilesDir(null).getAbsolutePath() + "/TorraVia/MyDalroLia";
			migrateFiles();
		} else {
			DalroLiaStrings.text = appContext.getFilesDir().getAbsolutePath();
		}
	}

	void migrateFiles() {
		String internalPath = getFilesDir().getAbsolutePath();
		// The folder setStoragePath has just chosen, which is where the app reads its files.
		String externalPath = DalroLiaStrings.text;
		FilenameFilter xmlFilter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".xml") || name.endsWith(".XML");
			}
		};
		FilenameFilter bitmapFilter = new FilenameFilter() {
			@Override
			public boolean accept(File path, String name) {
				return name.endsWith(".png") || name.endsWith(".PNG");
			}
		};
		// objects
		// fetch available xml files
		String[] original = new File(internalPath + "/objects/").list(xmlFilter);
		if (original != null) {
			for (String fileName : original) {
				String path = "/objects/" + fileName;
				File src = new File(internalPath + path);
				File dst = new File(externalPath + path);
				try {
					// A failed copy is logged and the loop moves on; since copyFile skips existing
					// destinations, a file already present externally stays in internal storage.
					copyFile(src, dst);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// plans
		// fetch available xml files
		original = new File(internalPath + "/plans/").list(xmlFilter);
		if (original != null) {
			for (String fileName : original) {
				String path = "/plans/" + fileName;
				File src = new File(internalPath + path);
				File dst = new File(externalPath + path);
				try {
					copyFile(src, dst);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// screenshots
		// fetch available png files
		original = new File(internalPath + "/screenshots/").list(bitmapFilter);
		if (original != null) {
			for (String fileName : original) {
				String path = "/screenshots/" + fileName;
				File src = new File(internalPath + path);
				File dst = new File(externalPath + path);
				try {
					copyFile(src, dst);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	void updateStorageState() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED sets both flags, so only that state leads setStoragePath to the
		// external folder.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			externalWritable = true;
			externalReadable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			externalReadable = true;
			externalWritable = false;
		} else {
			// Something else is wrong. It may be one of many other states, but all we need
			// to know is we can neither read nor write
			externalWritable = false;
			externalReadable = false;
		}
		setStoragePath(externalReadable, externalWritable);
	}

	@Override
	public e4.b_2 c() {
		// gameEngine and appContext are set first because the storage and screenshot code and the
		// event handlers use them.
		gameEngine = new ScreenStack(this, this);
		appContext = this;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		gameEngine.setDesignWidth(metrics.widthPixels);
		gameEngine.setDesignHeight(metrics.heightPixels);
		// pixels per millimetre
		Geometry.setOffsetX(metrics.xdpi * 0.39370078f / 10f);
		Geometry.setOffsetY(metrics.ydpi * 0.39370078f / 10f);
		screenRect = new z3.c_2(0, 0, gameEngine.getDesignWidth(), gameEngine.getDesignHeight());
		e4.b_2 config = new e4.b_2(true,
				e4.e_2.LANDSCAPE_FIXED,
				new f4.c_2(gameEngine.getDesignWidth(), gameEngine.getDesignHeight()),
				screenRect);
		config.a().d(true);
		// Screen area over 384000, rounded up to a quarter: 1920 x 1080 gives 2073600 / 384000 =
		// 5.4, times 4 = 21.6, ceiling 22, divided by 4 = 5.5.
		Geometry.scale = (float) (Math.ceil(
				(gameEngine.getDesignWidth() * gameEngine.getDesignHeight()) / 384000f * 4) / 4f);
		dateFormat = new SimpleDateFormat("EEE MMM dd kk:mm:ss zzz yyyy", Locale.US);
		try {
			dateFormat.parse("Mon Jan 01 10:10:10 GMT+09:00 2000");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		/* Initialize preferences */
		Settings.load(this);
		// Picks DalroLiaStrings.text and, with writable external storage, moves existing files
		// before the configuration is returned.
		updateStorageState();
		// Android requires window features to be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		return config;
	}

	@Override
	public boolean onScreenChanged(k4.e_2 screen) {
		n().O(screen);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The superclass sees the result only when ScreenStack's onActivityResult returns false.
		if (!gameEngine.onActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// A non-null dialog from ScreenStack is used; otherwise the superclass builds it.
		Dialog dialog = gameEngine.onCreateDialog(id);
		if (dialog != null)
			return dialog;
		return super.onCreateDialog(id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press acts; held-key repeats fall through to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			k4.e_2 topScreen = e_4.u();
			if (topScreen instanceof PlannerScene) {
				// When the top screen is a PlannerScene the activity finishes if I1() returns
				// false; any other top screen gets the event from n().u() through gameEngine.
				if (!topScreen.I1())
					finish();
			} else {
				gameEngine.onEvent(n().u());
			}
			// Returning true consumes the press, so the superclass never handles it.
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
			// The menu key calls gameEngine.onResume and is consumed.
			gameEngine.onResume();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// The superclass handles the key before the sound toggle is updated.
			boolean value = super.onKeyUp(keyCode, event);
			// reflect the mute state in the sound setting, once the main menu is built
			if (homeScene != null)
				homeScene.setSoundState((VolumeController.isMuted()) ? ToggleButton.ToggleState.OFF : ToggleButton.ToggleState.ON);
			return value;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		e_4.c(this);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		// Same first-chance rule as onActivityResult.
		if (!gameEngine.onPrepareDialog(id, dialog, args))
			super.onPrepareDialog(id, dialog, args);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
