// Small stand-in for the Google Mobile Ads formats.UnifiedNativeAd (play-services-ads 19.x),
// written from its callers: the asset getters the ad binders read and the loaded-ad listener.
// The stand-in loaders never create one.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract String getCallToAction();

    public abstract NativeAd.Image getIcon();

    public abstract Double getStarRating();

    public abstract String getAdvertiser();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
