/*
 * Metadata attached to a coupon, keeping the distance both as the raw JSON string and as a Float
 * parsed from it.
 */
package com.evtabex.abenity.models;

import com.evtabex.abenity.network.utils.DistanceParser;

public class Meta {
    protected int relevance;

    protected String originalShortestDistance;

    /**
     * Set only by additionProcessAfterJsonParse and stays null until the mapper calls it.
     */
    protected Float shortestDistance;

    protected int storeItems;

    public int getRelevance() {
        return relevance;
    }

    public int getStoreItems() {
        return storeItems;
    }

    public Float getShortestDistance() {
        return shortestDistance;
    }

    public String getOriginalShortestDistance() {
        return originalShortestDistance;
    }

    // region Json callbacks

    protected void additionProcessAfterJsonParse() {
        shortestDistance = DistanceParser.parseDistance(originalShortestDistance);
    }

    // endregion
}
