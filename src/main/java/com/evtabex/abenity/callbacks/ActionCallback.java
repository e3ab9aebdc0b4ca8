/*
 * Callback with no arguments or result, invoked through run.
 */
package com.evtabex.abenity.callbacks;

public interface ActionCallback {
    public void run();
}
