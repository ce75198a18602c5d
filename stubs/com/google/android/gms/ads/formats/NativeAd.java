// Small stand-in for the Google Mobile Ads formats.NativeAd (play-services-ads 19.x), written from
// its callers: only the ad image type the ad binders read.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
