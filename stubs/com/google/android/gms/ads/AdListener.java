// Small stand-in for the Google Mobile Ads AdListener (play-services-ads 19.x), written from its
// callers. The stand-in loaders report every request as failed through onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
