/*
 * Checks that SparseArrayUtil.format writes an empty SparseArray as {} and otherwise lists its
 * entries by ascending key, whatever order they were put in.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.util.SparseArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SparseArrayUtilTest {

    @Test
    public void formatsInKeyOrder() {
        SparseArray<String> array = new SparseArray<>();
        assertEquals("{}", SparseArrayUtil.format(array));
        array.put(5, "b");
        array.put(1, "a");
        assertEquals("{1=a, 5=b}", SparseArrayUtil.format(array));
    }
}
