package app.ads;

/**
 * Custom-format ad named by its format ID, with callbacks for loading and for clicks on single
 * assets.
 */
@Deprecated
public interface NativeCustomFormatAd {

  interface OnAdLoadedListener {

    void onAdLoaded(NativeCustomFormatAd customFormatAd);
  }

  interface OnCustomClickListener {

    /**
     * @param customFormatAd The custom format ad associated with the clicked asset.
     * @param assetName The name of the clicked asset.
     */
    void onCustomClick(NativeCustomFormatAd customFormatAd, String assetName);
  }

  String getCustomFormatId();
}
