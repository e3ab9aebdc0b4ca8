/*
 * Coupon model combining meta, vendor and offers from JSON with two client-side values: a shortest
 * distance derived after parsing and the position at which the coupon was loaded.
 */
package com.evtabex.abenity.models;

import java.util.ArrayList;

public class Coupon {

	protected Meta meta;

	protected Vendor vendor;

	protected ArrayList<Offer> offers;

	protected Float shortestDistance;

	/**
	 * Set only through its setter; the JSON mapper neither reads nor writes it.
	 */
	protected int originalLoadedPosition;

	public Vendor getVendor() {
		return vendor;
	}

	public ArrayList<Offer> getOffers() {
		return offers;
	}

	public Meta getMeta() {
		return meta;
	}

	public void setOffers(ArrayList<Offer> offers) {
		this.offers = offers;
	}

	public Float getShortestDistance() {
		return shortestDistance;
	}

	public int getOriginalLoadedPosition() {
		return originalLoadedPosition;
	}

	public void setOriginalLoadedPosition(int originalLoadedPosition) {
		this.originalLoadedPosition = originalLoadedPosition;
	}

	// region Json callbacks

	public void postParseProcessing() {
		recalculateShortestDistance();
	}

	// endregion

	// region private methods

	private void recalculateShortestDistance() {
		// A distance supplied by meta takes priority; only without one is the first offer's
		// location list scanned.
		if (meta != null && meta.getShortestDistance() != null) {
			shortestDistance = meta.getShortestDistance();
		} else {
			if (offers == null || offers.size() == 0 || offers.get(0) == null || offers.get(0).getLocations().size() == 0) {
				shortestDistance = null;
			} else {
				// Keeps the smallest positive non-null distance among the first offer's locations,
				// e.g. distances null, 0, 2.5 and 1.2 give 1.2; later offers are not considered.
				float minDistance = Float.MAX_VALUE;
				for (OfferLocation location : offers.get(0).getLocations()) {
					if (location.getDistance() != null && location.getDistance() < minDistance && location.getDistance() > 0) {
						minDistance = location.getDistance();
					}
				}
				// No location had a positive distance, so report 0 rather than the sentinel.
				if (minDistance == Float.MAX_VALUE) {
					minDistance = 0;
				}
				shortestDistance = minDistance;
			}
		}
	}
	// endregion

}
