/*
 * Deprecated empty abstract base type that declares no members to implement.
 */
package app.ads;

@Deprecated
public abstract class AdBase {
}
