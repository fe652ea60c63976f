package media;

/**
 * Stand-in for the ads SDK's video controller that app.ads.UnifiedNativeAd returns; it only has to exist.
 */
public final class VideoController {
}
