/*
 * Holds a list of OfferLocation entries given to the constructor; the no-argument constructor
 * leaves the list null.
 */
package com.evtabex.abenity.models;

import java.util.ArrayList;

public class AdditionalOfferLocation {

    protected ArrayList<OfferLocation> offerLocations;

    public AdditionalOfferLocation() {
    }

    public AdditionalOfferLocation(ArrayList<OfferLocation> offerLocations) {
        this.offerLocations = offerLocations;
    }

    public ArrayList<OfferLocation> getOfferLocations() {
        return offerLocations;
    }
}
