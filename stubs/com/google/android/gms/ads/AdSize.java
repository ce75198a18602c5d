// Small stand-in for the Google Mobile Ads AdSize (play-services-ads), written from its callers:
// the anchored adaptive banner size; the stand-in AdView shows nothing, so it holds no size.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
