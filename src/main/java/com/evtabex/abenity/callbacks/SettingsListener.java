/*
 * Listener with one no-argument method, onSettingsChanged, returning nothing.
 */
package com.evtabex.abenity.callbacks;

public interface SettingsListener {
    void onSettingsChanged();
}
