// Small stand-in for the maker's com.dallavan.core BannerAds, written from its callers. No
// banner is served: load() reports the failure to the listener (error 3, no fill), which hides the
// container.
package com.dallavan.core;

import android.app.Activity;
import android.widget.FrameLayout;

public class BannerAds {
    private static final int ERROR_CODE_NO_FILL = 3;
    private Listener listener;

    private BannerAds() {
    }

    public static BannerAds with(Activity activity, FrameLayout container) {
        return new BannerAds();
    }

    public BannerAds setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public BannerAds setAdUnitId(String adUnitId) {
        return this;
    }

    public void load() {
        if (listener != null) {
            listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public interface Listener {
        void onAdFailedToLoad(int errorCode);

        void onAdLoaded();
    }
}
