// Small stand-in for the maker's com.dallavan.core NativeAdLoader, written from its callers. No ad
// is served, so load() handles the failed load: the container is hidden and stays empty.
package com.dallavan.core;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdLoader {
    private final FrameLayout container;

    private NativeAdLoader(FrameLayout container) {
        this.container = container;
    }

    public void load() {
        container.setVisibility(View.GONE);
    }

    public static class Builder {
        private FrameLayout container;

        public Builder(Activity activity) {
        }

        public Builder setContainer(FrameLayout container) {
            this.container = container;
            return this;
        }

        public Builder setLayout(int layoutId) {
            return this;
        }

        public Builder setAdUnitId(String adUnitId) {
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(container);
        }
    }
}
