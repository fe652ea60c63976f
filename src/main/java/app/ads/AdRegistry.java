/*
 * Holds one shared, public, raw-typed WeakHashMap whose keys are held only weakly.
 */
package app.ads;

import java.util.WeakHashMap;

@Deprecated
public final class AdRegistry {
    public static final WeakHashMap entries = new WeakHashMap();
}
