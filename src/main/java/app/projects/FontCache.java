/*
 * Keeps one Typeface per asset path for the whole process, loading it from the assets' font folder
 * on first request; putTypeface can seed an entry but never replaces one.
 */
package app.projects;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontCache {
    private static final Hashtable<String, Typeface> cache = new Hashtable<>();

    public static Typeface getTypeface(String assetPath, Context context) {
        Typeface typeface;
        // The lock makes the check and the load one step, so two threads never create the same
        // font twice.
        synchronized (cache) {
            if (!cache.containsKey(assetPath)) {
                typeface = Typeface.createFromAsset(context.getAssets(), "font/" + assetPath);
                cache.put(assetPath, typeface);
            }
            typeface = cache.get(assetPath);
        }
        return typeface;
    }

    public static void putTypeface(String assetPath, Typeface typeface, Context context) {
        synchronized (cache) {
            if (!cache.containsKey(assetPath)) {
                cache.put(assetPath, typeface);
            }
        }
    }
}
