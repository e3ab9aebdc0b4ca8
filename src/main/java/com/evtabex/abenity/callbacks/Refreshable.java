/*
 * Single-method contract: implementers act when refresh is called.
 */
package com.evtabex.abenity.callbacks;

public interface Refreshable {
    void refresh();
}
