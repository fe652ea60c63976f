/*
 * Immutable set of native ad options built through the nested Builder, whose build call passes
 * itself to the private constructor, which copies every builder field into a final field read back
 * by plain getters. Builder defaults are: no image URLs, adChoicesPlacement -1, image orientation
 * 0, a single image, media aspect ratio 1, no video options and no custom mute. Every field but
 * videoOptions is a primitive, so later builder changes never reach a built instance; the
 * VideoOptions reference is shared, not duplicated.
 */
package app.ads;

import media.VideoOptions;

@Deprecated
public final class NativeAdOptions {

  public int getImageOrientation() {
    return imageOrientation;
  }

  @Deprecated
  public int getAdChoicesPlacement() {
    return adChoicesPlacement;
  }

  public boolean getRequestMultipleImages() {
    return requestMultipleImages;
  }

  public boolean getReturnUrlsForImageAssets() {
    return returnUrlsForImageAssets;
  }

  public int getMediaAspectRatio() {
    return mediaAspectRatio;
  }

  /**
   * Returns video options this object was constructed with.
   */
  public VideoOptions getVideoOptions() {
    return videoOptions;
  }

  public final boolean getRequestCustomMuteThisAd() {
    return requestCustomMuteThisAd;
  }

  private final boolean returnUrlsForImageAssets;
  private final int adChoicesPlacement;
  private final int imageOrientation;
  private final boolean requestMultipleImages;
  private final int mediaAspectRatio;
  private final VideoOptions videoOptions;
  private final boolean requestCustomMuteThisAd;

  /**
   * Private, so Builder.build is the only way to get an instance; all seven fields are taken from
   * the builder as they stand at that call.
   */
  private NativeAdOptions(Builder builder) {
    this.returnUrlsForImageAssets = builder.returnUrlsForImageAssets;
    this.adChoicesPlacement = builder.adChoicesPlacement;
    this.imageOrientation = builder.imageOrientation;
    this.requestMultipleImages = builder.requestMultipleImages;
    this.mediaAspectRatio = builder.mediaAspectRatio;
    this.videoOptions = builder.videoOptions;
    this.requestCustomMuteThisAd = builder.requestCustomMuteThisAd;
  }

  /**
   * Each setter stores its value and returns this for chaining; build may be called repeatedly,
   * each call giving a separate snapshot of the current settings.
   */
  public static final class Builder {
    private boolean returnUrlsForImageAssets = false;
    /**
     * -1 stays in place unless the deprecated setter is called, and getAdChoicesPlacement then
     * returns it.
     */
    private int adChoicesPlacement = -1;
    private int imageOrientation = 0;
    private boolean requestMultipleImages = false;
    private int mediaAspectRatio = 1;
    /**
     * Left null unless setVideoOptions is called, in which case getVideoOptions returns null.
     */
    private VideoOptions videoOptions;
    private boolean requestCustomMuteThisAd = false;

    public Builder setReturnUrlsForImageAssets(boolean setReturnUrlsForImageAssets) {
      this.returnUrlsForImageAssets = setReturnUrlsForImageAssets;
      return this;
    }

    public Builder setRequestMultipleImages(boolean setRequestMultipleImages) {
      this.requestMultipleImages = setRequestMultipleImages;
      return this;
    }

    public Builder setMediaAspectRatio(int setMediaAspectRatio) {
      this.mediaAspectRatio = setMediaAspectRatio;
      return this;
    }

    public Builder setVideoOptions(VideoOptions setVideoOptions) {
      this.videoOptions = setVideoOptions;
      return this;
    }

    @Deprecated
    public Builder setAdChoicesPlacement(int setAdChoicesPlacement) {
      this.adChoicesPlacement = setAdChoicesPlacement;
      return this;
    }

    public Builder setImageOrientation(int setImageOrientation) {
      this.imageOrientation = setImageOrientation;
      return this;
    }

    public Builder setRequestCustomMuteThisAd(boolean requestCustomMuteThisAd) {
      this.requestCustomMuteThisAd = requestCustomMuteThisAd;
      return this;
    }

    public NativeAdOptions build() {
      return new NativeAdOptions(this);
    }
  }
}
