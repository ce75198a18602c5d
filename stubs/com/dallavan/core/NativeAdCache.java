// Small stand-in for the maker's com.dallavan.core NativeAdCache, written from its callers: the one
// shared list of loaded native ads. The stand-in ad loaders add nothing, so it stays empty.
package com.dallavan.core;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdCache {
    private static final NativeAdCache INSTANCE = new NativeAdCache();
    private final List<UnifiedNativeAd> ads = new ArrayList<>();

    private NativeAdCache() {
    }

    public static NativeAdCache getInstance() {
        return INSTANCE;
    }

    public List<UnifiedNativeAd> getAds() {
        return ads;
    }

    public List<UnifiedNativeAd> getNativeAds() {
        return ads;
    }

    public void add(UnifiedNativeAd ad) {
        ads.add(ad);
    }

    public void clear() {
        ads.clear();
    }
}
