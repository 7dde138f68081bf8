/*
 * Holds one announcement row as parsed from the server's "Records" array, with every value,
 * including coordinates, dates and permission flags, kept as the raw string. Announcement builds
 * one per JSON object and appends it to the list its adapter reads. Values are set only through
 * the constructor, but the fields are also public, so readers may use either them or the getters.
 */
package com.dorriria.fragment.announcement;

public class Model_Announcement {
    public String announcementId;
    public String categoryId;
    public String categoryTitle;
    public String title;
    public String content;
    public String latitude;
    public String longitude;
    public String phone;
    public String website;
    public String facebook;
    public String twitter;
    public String entryDateTime;
    public String status;
    public String statusTitle;
    /**
     * Photo data is kept as one string exactly as received from the "Photos" key, with no
     * splitting here.
     */
    public String photos;
    /**
     * The three DoAllow fields hold the server's permission values as received, without conversion
     * to boolean.
     */
    public String DoAllowEdit;
    public String DoAllowDisable;
    public String DoAllowRepublish;
    public String WhatsApp;

    /**
     * Arguments are positional and all strings, so the order must match the caller's key order.
     * For example, the 16th argument is stored as DoAllowEdit and the 19th as WhatsApp, and
     * swapping two arguments would silently mix fields.
     */
    public Model_Announcement(String announcementId, String categoryId, String categoryTitle, String title, String content, String latitude, String longitude, String phone, String website, String facebook, String twitter, String entryDateTime, String status, String statusTitle, String photos, String doAllowEdit, String doAllowDisable, String doAllowRepublish, String WhatsApp) {
        this.announcementId = announcementId;
        this.categoryId = categoryId;
        this.categoryTitle = categoryTitle;
        this.title = title;
        this.content = content;
        this.latitude = latitude;
        this.longitude = longitude;
        this.phone = phone;
        this.website = website;
        this.facebook = facebook;
        this.twitter = twitter;
        this.entryDateTime = entryDateTime;
        this.status = status;
        this.statusTitle = statusTitle;
        this.photos = photos;
        DoAllowEdit = doAllowEdit;
        DoAllowDisable = doAllowDisable;
        DoAllowRepublish = doAllowRepublish;
        this.WhatsApp = WhatsApp;
    }

    public String getAnnouncementId() {
        return announcementId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPhone() {
        return phone;
    }

    public String getWebsite() {
        return website;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getEntryDateTime() {
        return entryDateTime;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public String getPhotos() {
        return photos;
    }

    public String getDoAllowEdit() {
        return DoAllowEdit;
    }

    public String getDoAllowDisable() {
        return DoAllowDisable;
    }

    public String getDoAllowRepublish() {
        return DoAllowRepublish;
    }

    public String getWhatsApp() {
        return WhatsApp;
    }
}
