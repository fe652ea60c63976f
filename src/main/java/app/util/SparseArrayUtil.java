/*
 * Renders a SparseArray as key=value pairs in index order, for example keys 3 and 7 holding "a"
 * and "b" give "{3=a, 7=b}", and an empty array gives "{}".
 */
package app.util;

import android.util.SparseArray;

 /**
  * Utility methods for printing SparseArrays. 
  */
public final class SparseArrayUtil {

  public static final String format(SparseArray<?> array) {
    StringBuilder sb = new StringBuilder();
    final int size = array.size();
    sb.append("{");
    for (int i = 0; i < size; ++i) {
      sb.append(array.keyAt(i));
      sb.append("=");
      sb.append(array.valueAt(i));
      if (i < size - 1) {
        sb.append(", ");
      }
    }
    sb.append("}");
    return sb.toString();
  }
}
