/*
 * Holds a user's location: country, postal code, name, offer radius and unit, and two pairs of
 * coordinates. One pair comes from the postal code and the other is a plain latitude/longitude.
 * The main getters merge the pairs, while the getClear* getters expose each raw field, so callers
 * can pick resolved or stored values.
 */
package com.evtabex.abenity.models;

@Deprecated
public class UserLocation {
    protected String country;
    protected String postalCode;
    protected String name;
    /**
     * When set, the postal-code coordinates override latitude and longitude in getLatitude and
     * getLongitude.
     */
    protected Float postalCodeLatitude;
    protected Float postalCodeLongitude;
    protected Float latitude;
    protected Float longitude;
    protected String offerRadius;
    protected String offerUnit;

    public String getCountry() {
        return country;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getName() {
        return name;
    }

    /**
     * Resolves the latitude: the postal-code value wins whenever it is non-null. For example,
     * postalCodeLatitude null and latitude 5 gives 5, while postalCodeLatitude 7 gives 7 whatever
     * latitude holds.
     */
    public Float getLatitude() {
        return postalCodeLatitude != null ? postalCodeLatitude : latitude;
    }

    public Float getLongitude() {
        return postalCodeLongitude != null ? postalCodeLongitude : longitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    /**
     * These getters return the stored fields with no fallback, for callers that must tell the two
     * sources apart.
     */
    public Float getClearPostalCodeLatitude() {
        return postalCodeLatitude;
    }

    public Float getClearPostalCodeLongitude() {
        return postalCodeLongitude;
    }

    public Float getClearLatitude() {
        return latitude;
    }

    public Float getClearLongitude() {
        return longitude;
    }

    public String getOfferRadius() {
        return offerRadius;
    }

    public String getOfferUnit() {
        return offerUnit;
    }

    /**
     * Sets all nine fields as given. No fallback is applied at this point; the override happens
     * only later, inside the resolving getters.
     */
    public static UserLocation newInstance(String country, String postalCode, String name,
                                           Float postalCodeLatitude, Float postalCodeLongitude,
                                           Float latitude, Float longitude,
                                           String offerRadius, String offerUnit) {

        UserLocation userLocation = new UserLocation();

        userLocation.country = country;
        userLocation.postalCode = postalCode;
        userLocation.name = name;
        userLocation.postalCodeLatitude = postalCodeLatitude;
        userLocation.postalCodeLongitude = postalCodeLongitude;
        userLocation.latitude = latitude;
        userLocation.longitude = longitude;
        userLocation.offerRadius = offerRadius;
        userLocation.offerUnit = offerUnit;
        return userLocation;
    }
}
