// Small stand-in for the maker's com.dallavan.core InterstitialAdManager, written from its
// callers. Ads are not served: no interstitial is ever loaded, so show() shows nothing.
package com.dallavan.core;

import android.app.Activity;

public final class InterstitialAdManager {
    private InterstitialAdManager() {
    }

    public static void init(Activity activity, String adUnitId) {
    }

    public static void show() {
    }

    public static void destroy() {
    }
}
