// Small stand-in for the Google Mobile Ads AdRequest (play-services-ads), written from its
// callers: an empty request, since the stand-in ads load nothing.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
