/*
 * Carries a polling unit's eight server values as plain strings from the constructor to the
 * getters, with no parsing, checking or defaults, so whatever text the caller passes, null
 * included, comes back unchanged. The fields are public and not final, so a caller may also change
 * them after construction, and the getters then return the new values.
 */
package com.dorriria.fragment.location;

/**
 * One polling unit of m-location-list. The two DoShow... flags are the strings "true"/"false"
 * that LocationDetails compares to show its submit and geo-request cards.
 */
public class Model_Location {
    public String locationId;
    public String title;
    public String code;
    public String referenceNumber;
    /**
     * Latitude and longitude stay text here; a caller that needs numbers must parse them itself.
     */
    public String latitude;
    public String longitude;
    public String doShowSubmitLocOption;
    public String doShowViewGeoRequestsOption;

    /**
     * All eight arguments are strings taken by position, so a call with two of them swapped, say
     * latitude and longitude, still compiles; the order at each caller must match this one.
     */
    public Model_Location(String locationId, String title, String code, String referenceNumber, String latitude, String longitude, String doShowSubmitLocOption, String doShowViewGeoRequestsOption) {
        this.locationId = locationId;
        this.title = title;
        this.code = code;
        this.referenceNumber = referenceNumber;
        this.latitude = latitude;
        this.longitude = longitude;
        this.doShowSubmitLocOption = doShowSubmitLocOption;
        this.doShowViewGeoRequestsOption = doShowViewGeoRequestsOption;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDoShowSubmitLocOption() {
        return doShowSubmitLocOption;
    }

    public String getDoShowViewGeoRequestsOption() {
        return doShowViewGeoRequestsOption;
    }
}
