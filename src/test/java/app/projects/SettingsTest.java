/*
 * Robolectric checks for three static helpers: settings saved and reloaded through the application
 * context, a point turned about a pivot, and a typeface cache that keeps the first typeface stored
 * under a name.
 */
package app.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void savedSettingsLoadBack() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.load(context);
        // The test expects the first-run flag to read true before anything has been saved.
        assertTrue(Settings.isFirstTime());
        Settings.setGridUnits(1);
        Settings.setMinorGridSpacing(2.5f);
        Settings.setFirstTime(false);
        Settings.save(context);

        // The in-memory values are overwritten before loading, so the assertions can only pass if
        // load reads back what save stored.
        Settings.setGridUnits(0);
        Settings.setMinorGridSpacing(10f);
        Settings.setFirstTime(true);
        Settings.load(context);
        assertEquals(1, Settings.getGridUnits());
        assertEquals(2.5f, Settings.getMinorGridSpacing(), 0f);
        assertFalse(Settings.isFirstTime());
    }

    @Test
    public void rotatePointTurnsAboutThePivot() {
        // Point (2, 1) about pivot (1, 1) has offset (1, 0); turned by 90 degrees that offset
        // becomes (0, 1), giving (1, 2). The tolerance absorbs float rounding from the
        // trigonometry.
        float[] p = Geometry.rotatePoint(2, 1, new double[] {1, 1}, 90f);
        assertEquals(1f, p[0], 1e-5f);
        assertEquals(2f, p[1], 1e-5f);
    }

    @Test
    public void fontCacheKeepsTheFirstTypefaceForAName() {
        Context context = RuntimeEnvironment.getApplication();
        FontCache.putTypeface("TestFace", Typeface.SERIF, context);
        FontCache.putTypeface("TestFace", Typeface.MONOSPACE, context);
        assertSame(Typeface.SERIF, FontCache.getTypeface("TestFace", context));
    }
}
