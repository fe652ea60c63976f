package app.ads;

/**
 * Stand-in for the ads SDK's native ad image that app.ads.UnifiedNativeAd returns; it only has to exist.
 */
public abstract class AdImage {
}
