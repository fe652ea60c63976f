package b1;

/*
 * Stand-in for the Mobile Ads SDK's InitializationStatus; no caller reads it.
 */
public final class b_2 {
}
