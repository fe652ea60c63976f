/*
 * Runs the app's start-up under Robolectric without asserting anything and prints each stage. It
 * prints the consent state, the banner's class and size, the loading screen and its progress, and
 * the progress steps the loading task sets. It then prints the main menu with its four button
 * labels, the sound toggle and the music volume.
 */
package com.torravia.myroomplannerfree;

import android.content.Context;
import android.media.AudioManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.planner.AppDriver;
import app.toolbar.Room;

/**
 * The start command of README.md: runs MyDalroLiaFree to its main menu and prints what it shows
 * on the way. Its name is outside Surefire's default includes, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-mdpi")
public class MainMenuStart {

    @Test
    public void start() {
        // With false the driver stops at the loading screen, so runLoadingTask below is what
        // drives the progress steps.
        AppDriver app = new AppDriver(false);
        MyDalroLiaFree activity = app.activity;
        System.out.println("consent: checked, ads may be requested: " + q2.f_2.a(activity).b());
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The banner is taken as the last child of the first view under the content root.
        ViewGroup banner = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        System.out.println("banner: " + banner.getChildAt(0).getClass().getName() + " at the bottom, "
                + (int) activity.getAdWidth() + " px wide; the UI keeps clear of its " + (int) activity.getAdHeight() + " px");
        Room bar = app.progressBar();
        System.out.println("loading screen: " + activity.n().u().getClass().getSimpleName() + ", progress "
                + AppDriver.percent(bar) + " %");
        app.runLoadingTask();
        System.out.println("loading: progress set to " + AppDriver.progressSteps(bar).replace(" ", " %, ") + " %");
        // idle(100) lets the switch to the main menu happen before that scene is printed.
        AppDriver.idle(100);
        System.out.println("main menu: " + activity.n().u().getClass().getName());
        for (int id = 0; id < 4; id++)
            System.out.println("  button " + id + ": " + AppDriver.label(app.menuButton(id)));
        System.out.println("  sound: " + app.soundToggle().getState() + " (music volume "
                + ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC) + ")");
    }
}
