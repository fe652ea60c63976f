/*
 * Holds one public, mutable static string, which starts out null.
 */
package app.planner2;

public final class DalroLiaStrings {
    public static String text;
}
