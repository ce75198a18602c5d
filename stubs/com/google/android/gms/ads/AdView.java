// Small stand-in for the Google Mobile Ads banner AdView (play-services-ads), written from its
// callers. It loads nothing, so the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /** No ad is served by the stand-in: the view is left empty. */
    public void loadAd(AdRequest request) {
    }
}
