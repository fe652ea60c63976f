package media;

/**
 * Stand-in for the ads SDK's video options that app.ads.NativeAdOptions carries; it only has to exist.
 */
public final class VideoOptions {
}
