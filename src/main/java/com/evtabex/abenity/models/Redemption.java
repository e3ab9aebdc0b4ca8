/*
 * Holds the single remaining flag read by its JSON mapper.
 */
package com.evtabex.abenity.models;

public class Redemption {

    protected boolean remaining;

    public boolean isRemaining() {
        return remaining;
    }
}
