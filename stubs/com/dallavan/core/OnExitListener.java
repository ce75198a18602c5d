// Small stand-in for the maker's com.dallavan.core kit, written from its callers: the callback of
// ExitDialog's "yes".
package com.dallavan.core;

public interface OnExitListener {
    void onExit();
}
