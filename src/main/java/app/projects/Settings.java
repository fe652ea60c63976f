/*
 * Holds grid settings and a first-run flag in static fields, which load reads from and save writes
 * to the private SharedPreferences file "Settings"; the setters change only memory until save is
 * called.
 */
package app.projects;

import android.content.Context;
import android.content.SharedPreferences;

public final class Settings {
    protected static boolean firstTime = true;
    protected static int gridUnits = 0;
    protected static float minorGridSpacing = 10.0f;

    public static boolean isFirstTime() {
        return firstTime;
    }

    public static int getGridUnits() {
        return gridUnits;
    }

    public static float getMinorGridSpacing() {
        return minorGridSpacing;
    }

    public static void setFirstTime(boolean f) {
        firstTime = f;
    }

    public static void setGridUnits(int g) {
        gridUnits = g;
    }

    public static void setMinorGridSpacing(float f) {
        minorGridSpacing = f;
    }

    public static void load(Context c) {
        SharedPreferences prefs = c.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // Missing keys fall back to 0, 10.0 and true, the same values as the field initialisers,
        // so a first load changes nothing.
        gridUnits = prefs.getInt("gridunits", 0);
        minorGridSpacing = prefs.getFloat("minorgridrealspacing", 10.0f);
        firstTime = prefs.getBoolean("firsttime", true);
    }

    public static void save(Context c) {
        SharedPreferences.Editor editor = c.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
        editor.putInt("gridunits", gridUnits);
        editor.putFloat("minorgridrealspacing", minorGridSpacing);
        editor.putBoolean("firsttime", firstTime);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }
}
