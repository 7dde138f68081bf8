/*
 * Plain holder for one nearby item, filled through a thirteen-string constructor and read through
 * getters by AdapterNearBy and nearbyDetails. One instance is shared between those two screens
 * through appClass.modelNearBy, so changing it with a setter changes what nearbyDetails reads.
 */
package com.dorriria.fragment.pu_nearby;

/**
 * One nearby item with every field kept as a string. AdapterNearBy shows a distance only when
 * latitude and longitude parse with Float.parseFloat. categoryRecord, profileRecord and
 * stateRecord hold JSON objects, and geoRequestRecords holds a JSON array. Each of these is parsed
 * again wherever it is shown.
 */
public class modelNearBy {


    public  String locationId ;
    public String menuId;
    public String defaultPhoto;
    public String title ;
    /**
     * Shown as is by nearbyDetails; AdapterNearBy does not display it.
     */
    public String code;
    /**
     * AdapterNearBy puts this on a row and then always replaces it with the first geo request's
     * ReferenceCode or "NA", while nearbyDetails shows it directly.
     */
    public String referenceNumber;
    /**
     * nearbyDetails opens the map only when latitude is non-empty, and it passes latitude and
     * longitude to Maps as these stored strings.
     */
    public String latitude;
    public String longitude;
    public String status;
    /**
     * The category and profile records are read for their "Title" key, and the state record is
     * read for its "State" key.
     */
    public String  categoryRecord ;
    public String  profileRecord;
    public String stateRecord;

    /**
     * For nearbyDetails to list an element, it needs LRequestId, LocationId, ReferenceCode,
     * Latitude, Longitude, Status, StatusTitle, EntryDateTime, MediaRecords and CustomerInfo, and
     * one missing key stops the whole parse; AdapterNearBy reads only the ReferenceCode of element
     * 0.
     */
    public String geoRequestRecords;


    /**
     * All arguments are strings stored in the order given, so swapping two of them still compiles
     * and puts values in the wrong fields.
     */
    public modelNearBy(String locationId, String menuId, String defaultPhoto, String title, String code, String referenceNumber, String latitude, String longitude, String status, String categoryRecord,String profileRecord, String stateRecord, String geoRequestRecords) {
        this.locationId = locationId;
        this.menuId = menuId;
        this.defaultPhoto = defaultPhoto;
        this.title = title;
        this.code = code;
        this.referenceNumber = referenceNumber;
        this.latitude = latitude;
        this.longitude = longitude;
        this.status = status;
        this.categoryRecord = categoryRecord;
        this.profileRecord = profileRecord;
        this.stateRecord = stateRecord;
        this.geoRequestRecords = geoRequestRecords;


    }

    public String getLocationId() {
        return locationId;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getDefaultPhoto() {
        return defaultPhoto;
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

    public String getStatus() {
        return status;
    }

    public String getCategoryRecord() {
        return categoryRecord;
    }

    public String getProfileRecord() {
        return profileRecord;
    }

    public String getStateRecord() {
        return stateRecord;
    }

    public String getGeoRequestRecords() {
        return geoRequestRecords;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setDefaultPhoto(String defaultPhoto) {
        this.defaultPhoto = defaultPhoto;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCategoryRecord(String categoryRecord) {
        this.categoryRecord = categoryRecord;
    }

    public void setProfileRecord(String profileRecord) {
        this.profileRecord = profileRecord;
    }

    public void setStateRecord(String stateRecord) {
        this.stateRecord = stateRecord;
    }

    public void setGeoRequestRecords(String geoRequestRecords) {
        this.geoRequestRecords = geoRequestRecords;
    }
}
