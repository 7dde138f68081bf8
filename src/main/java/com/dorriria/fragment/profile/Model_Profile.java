/*
 * Carries one profile record as thirty-five public strings, set once through a positional
 * constructor and read through one getter per field. The class does no parsing or checking, so
 * coordinates, counters, flags and dates stay text in the form they arrived. Callers convert them
 * where needed, e.g. turning "12" into 12 before doing arithmetic with a count. Because every
 * parameter has the same type, the constructor's argument order is the only thing that ties each
 * value to its response key. The class declares no setters, but since the fields are public, a
 * holder can change a value directly and later getter calls will return it.
 */
package com.dorriria.fragment.profile;

/**
 * One profile record as profile-list and profile-list-my return it, every value a string. Latitude
 * and Longitude are parsed with Float.parseFloat by the list adapters, which show no distance when
 * they are not numeric.
 * appClass.modelProfile holds the one being edited in Add_Profile.
 */
public class Model_Profile {
    public String profileId;
    public String parentProfileId;
    public String profileBadge;
    public String profileBadgeTitle;
    public String profileBadgeMessage;
    public String title;
    public String header;
    public String code;
    public String content;
    public String address;
    /**
     * Location comes in four id-and-name pairs: countryId/country, stateId/state, cityId/city and
     * areaId/area. Each value is set on its own, so nothing here keeps an id matching its name.
     */
    public String countryId;
    public String country;
    public String stateId;
    public String state;
    public String cityId;
    public String city;
    public String areaId;
    public String area;
    /**
     * Kept exactly as received, so "" or null reach the adapters' float parsing unchanged.
     * Latitude and longitude are separate values; nothing pairs or checks them together.
     */
    public String latitude;
    public String longitude;
    public String email;
    public String phone;
    public String website;
    public String facebookURL;
    public String fileName;
    public String thumbFileName;
    public String originalThumbFileName;
    public String isFeatured;
    public String registerDateTime;
    public String pushNotificationOnOff;
    /**
     * status and statusTitle are stored separately; neither is derived from the other here.
     */
    public String status;
    public String statusTitle;
    /**
     * The counters are text as well, e.g. "0". Arithmetic on them needs parsing and a guard
     * against text that is not a number.
     */
    public String viewCount;
    public String locationCategoryCounter;
    public String locationCounter;

    /**
     * Thirty-five strings in the order of the response keys; Profile, ProfileBookMark and
     * MyProfileListing all pass them in this order.
     */
    public Model_Profile(String profileId, String parentProfileId, String profileBadge, String profileBadgeTitle, String profileBadgeMessage, String title, String header, String code, String content, String address, String countryId, String country, String stateId, String state, String cityId, String city, String areaId, String area, String latitude, String longitude, String email, String phone, String website, String facebookURL, String fileName, String thumbFileName, String originalThumbFileName, String isFeatured, String registerDateTime, String pushNotificationOnOff, String status, String statusTitle, String viewCount, String locationCategoryCounter, String locationCounter) {
        // Each parameter is assigned one to one, with no trimming, defaults or null checks, so a
        // null argument stays null and its getter returns null.
        this.profileId = profileId;
        this.parentProfileId = parentProfileId;
        this.profileBadge = profileBadge;
        this.profileBadgeTitle = profileBadgeTitle;
        this.profileBadgeMessage = profileBadgeMessage;
        this.title = title;
        this.header = header;
        this.code = code;
        this.content = content;
        this.address = address;
        this.countryId = countryId;
        this.country = country;
        this.stateId = stateId;
        this.state = state;
        this.cityId = cityId;
        this.city = city;
        this.areaId = areaId;
        this.area = area;
        this.latitude = latitude;
        this.longitude = longitude;
        this.email = email;
        this.phone = phone;
        this.website = website;
        this.facebookURL = facebookURL;
        this.fileName = fileName;
        this.thumbFileName = thumbFileName;
        this.originalThumbFileName = originalThumbFileName;
        this.isFeatured = isFeatured;
        this.registerDateTime = registerDateTime;
        this.pushNotificationOnOff = pushNotificationOnOff;
        this.status = status;
        this.statusTitle = statusTitle;
        this.viewCount = viewCount;
        this.locationCategoryCounter = locationCategoryCounter;
        this.locationCounter = locationCounter;
    }

    /**
     * Every getter returns the stored reference unchanged, so a value written straight to the
     * public field shows in later calls.
     */
    public String getProfileId() {
        return profileId;
    }

    public String getParentProfileId() {
        return parentProfileId;
    }

    public String getProfileBadge() {
        return profileBadge;
    }

    public String getProfileBadgeTitle() {
        return profileBadgeTitle;
    }

    public String getProfileBadgeMessage() {
        return profileBadgeMessage;
    }

    public String getTitle() {
        return title;
    }

    public String getHeader() {
        return header;
    }

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getAddress() {
        return address;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCountry() {
        return country;
    }

    public String getStateId() {
        return stateId;
    }

    public String getState() {
        return state;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCity() {
        return city;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getArea() {
        return area;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getWebsite() {
        return website;
    }

    public String getFacebookURL() {
        return facebookURL;
    }

    public String getFileName() {
        return fileName;
    }

    public String getThumbFileName() {
        return thumbFileName;
    }

    public String getOriginalThumbFileName() {
        return originalThumbFileName;
    }

    public String getIsFeatured() {
        return isFeatured;
    }

    public String getRegisterDateTime() {
        return registerDateTime;
    }

    public String getPushNotificationOnOff() {
        return pushNotificationOnOff;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public String getViewCount() {
        return viewCount;
    }

    /**
     * The two counters are separate values returned as text; nothing here relates one to the
     * other.
     */
    public String getLocationCategoryCounter() {
        return locationCategoryCounter;
    }

    public String getLocationCounter() {
        return locationCounter;
    }
}
