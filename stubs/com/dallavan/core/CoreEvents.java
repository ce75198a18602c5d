// Small stand-in for the maker's com.dallavan.core CoreEvents, written from its callers: the
// analytics hook called when an editor function opens. Nothing is reported anywhere.
package com.dallavan.core;

public final class CoreEvents {
    private CoreEvents() {
    }

    public static void onFunctionOpened() {
    }
}
