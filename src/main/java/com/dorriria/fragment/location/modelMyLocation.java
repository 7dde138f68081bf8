/*
 * Holds the ten values of one submission, set once by the constructor in argument order and
 * returned unchanged by the getters. The fields are public and not final, so they can also change
 * later. Nothing is parsed or checked, so the status, the coordinates and the date keep the
 * server's text form.
 */
package com.dorriria.fragment.location;

/**
 * One geo-location submission of a polling unit (a record of m-location-geo-resuests-list, or of
 * a nearby unit's GeoRequestRecords). mediaRecords and customerInfo hold JSON text that
 * Adapter_MyLocation parses again when it shows the row.
 */
public class modelMyLocation {
    public String lRequestId;
    public String locationId;
    public String referenceCode;
    public String latitude;
    public String longitude;
    /**
     * Status and statusTitle are stored separately, and nothing here checks that they agree.
     */
    public String status;
    public String statusTitle;
    public String entryDateTime;
    public String mediaRecords;
    public String customerInfo;

    /**
     * Ten string arguments taken by position: a call with two of them out of order still compiles,
     * so each caller must pass them in exactly this order, from lRequestId to customerInfo.
     */
    public modelMyLocation(String lRequestId, String locationId, String referenceCode, String latitude, String longitude, String status, String statusTitle, String entryDateTime, String mediaRecords, String customerInfo) {
        this.lRequestId = lRequestId;
        this.locationId = locationId;
        this.referenceCode = referenceCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.status = status;
        this.statusTitle = statusTitle;
        this.entryDateTime = entryDateTime;
        this.mediaRecords = mediaRecords;
        this.customerInfo = customerInfo;
    }

    public String getLRequestId() {
        return lRequestId;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getReferenceCode() {
        return referenceCode;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public String getEntryDateTime() {
        return entryDateTime;
    }

    public String getMediaRecords() {
        return mediaRecords;
    }

    public String getCustomerInfo() {
        return customerInfo;
    }
}
