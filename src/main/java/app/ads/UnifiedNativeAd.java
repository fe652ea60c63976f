/*
 * Deprecated abstract description of a native ad's assets, from headline, images and icon to
 * rating, store, price, advertiser, a video controller and extras, each supplied by a subclass;
 * the nested listener receives a loaded instance.
 */
package app.ads;

import java.util.List;

import media.VideoController;

@Deprecated
public abstract class UnifiedNativeAd {

  public abstract String getHeadline();

  public abstract List<AdImage> getImages();

  public abstract AdImage getIcon();

  public abstract String getBody();

  public abstract String getCallToAction();

  public abstract Double getStarRating();

  public abstract String getStore();

  public abstract String getPrice();

  public abstract String getAdvertiser();

  @Deprecated
  public abstract VideoController getVideoController();

  public abstract Object getExtras();

  @Deprecated public interface OnUnifiedNativeAdLoadedListener {
    void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
  }
}
