/*
 * Holds one offer location as read from JSON: ids, postal address parts, coordinates, contact
 * details and a distance. Its mapper writes the protected fields directly, and callers read them
 * only through getters. After all keys are read the mapper calls additionalParsingProcess, which
 * turns the raw distance text into the numeric distance. The class implements Serializable, so
 * every field has to remain a serializable type.
 */
package com.evtabex.abenity.models;

import com.evtabex.abenity.network.utils.DistanceParser;

import java.io.Serializable;

public class OfferLocation implements Serializable {

    protected long locationId;
    protected long providerLocationId;
    protected long vendorId;
    protected long vendorLocationId;
    protected String zip;
    protected String country;
    protected String state;
    protected String city;
    protected String address;
    protected double latitude;
    protected double longitude;
    protected String arcgisScore;
    protected String coordinateAccuracy;
    protected String directions;
    /**
     * Stays null until additionalParsingProcess runs, then holds the result of
     * DistanceParser.parse for originalDistance.
     */
    protected Float distance;
    protected String phone;
    protected String fax;
    protected String map;
    protected String name;

    // Raw "distance" value as received; parsed into distance after parsing.
    protected String originalDistance;

    public long getLocationId() {
        return locationId;
    }

    public long getProviderLocationId() {
        return providerLocationId;
    }

    public long getVendorId() {
        return vendorId;
    }

    public long getVendorLocationId() {
        return vendorLocationId;
    }

    public String getZip() {
        return zip;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getArcgisScore() {
        return arcgisScore;
    }

    public String getCoordinateAccuracy() {
        return coordinateAccuracy;
    }

    public String getDirections() {
        return directions;
    }

    public Float getDistance() {
        return distance;
    }

    public String getPhone() {
        return phone;
    }

    public String getFax() {
        return fax;
    }

    public String getMap() {
        return map;
    }

    public String getName() {
        return name;
    }

    public String getOriginalDistance() {
        return originalDistance;
    }

    /**
     * The mapper calls this once the whole object is parsed, so originalDistance is settled by
     * then. Calling it again recomputes distance from the current raw text.
     */
    protected void additionalParsingProcess(){
        distance = DistanceParser.parse(originalDistance);
    }
}
