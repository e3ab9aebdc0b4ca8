/*
 * Callback with a single no-argument onLoaded notification method.
 */
package com.evtabex.abenity.callbacks;

public interface LoadCallback {
    void onLoaded();
}
