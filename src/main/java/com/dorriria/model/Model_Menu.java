/*
 * Holds one menu entry as fourteen strings: ids, titles, a file name, a url, an info message and
 * flags such as isOfflineSupport, doHideDateTime, doShowSearchOption, doShowOneListing,
 * doAllowLikesAndComments and isSubCatListAvailableBeforeProfile. The flags stay text rather than
 * booleans, so code that reads them must compare the strings itself; this class never converts,
 * validates or defaults any field. All values arrive through one positional constructor and are
 * read back through getters, while public fields and setters allow later changes.
 */
package com.dorriria.model;

public class Model_Menu {

    public  String menuId;
    public  String sectionType;
    public  String sectionTypeTitle;
    public  String title;
    public  String fileName;
    /**
     * Because each flag is a String, null, empty and any other text are all possible values; a
     * caller that treats one exact string as true reads every other value, null included, as
     * false.
     */
    public  String isOfflineSupport;
    public  String doHideDateTime;
    public  String doShowSearchOption;
    public  String doShowOneListing;
    public  String doAllowLikesAndComments;
    /**
     * pCategoryId is a raw string stored beside menuId; nothing here links the two or checks that
     * either refers to anything.
     */
    public  String pCategoryId;
    public  String infoMessage;
    public  String isSubCatListAvailableBeforeProfile;
    /**
     * url is the last constructor argument; an entry without one keeps null or whatever text was
     * passed.
     */
    public  String url;


    /**
     * Fourteen String parameters matched only by position: passing doShowSearchOption where
     * doHideDateTime belongs compiles without error and puts each option in the other field, so
     * keep call sites in this exact order.
     */
    public Model_Menu(String menuId, String sectionType, String sectionTypeTitle, String title,
                      String fileName, String isOfflineSupport, String doHideDateTime,
                      String doShowSearchOption, String doShowOneListing, String doAllowLikesAndComments,
                      String pCategoryId, String infoMessage, String isSubCatListAvailableBeforeProfile,
                      String url) {
        this.menuId                             = menuId;
        this.sectionType                        = sectionType;
        this.sectionTypeTitle                   = sectionTypeTitle;
        this.title                              = title;
        this.fileName                           = fileName;
        this.isOfflineSupport                   = isOfflineSupport;
        this.doHideDateTime                     = doHideDateTime;
        this.doShowSearchOption                 = doShowSearchOption;
        this.doShowOneListing                   = doShowOneListing;
        this.doAllowLikesAndComments            = doAllowLikesAndComments;
        this.pCategoryId                        = pCategoryId;
        this.infoMessage                        = infoMessage;
        this.isSubCatListAvailableBeforeProfile = isSubCatListAvailableBeforeProfile;
        this.url                                = url;
    }

    public String getDoAllowLikesAndComments() {
        return doAllowLikesAndComments;
    }

    public String getDoHideDateTime() {
        return doHideDateTime;
    }

    public String getDoShowOneListing() {
        return doShowOneListing;
    }

    public String getDoShowSearchOption() {
        return doShowSearchOption;
    }

    public String getFileName() {
        return fileName;
    }

    public String getInfoMessage() {
        return infoMessage;
    }

    public String getIsOfflineSupport() {
        return isOfflineSupport;
    }

    public String getIsSubCatListAvailableBeforeProfile() {
        return isSubCatListAvailableBeforeProfile;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getPCategoryId() {
        return pCategoryId;
    }

    public String getSectionType() {
        return sectionType;
    }

    public String getSectionTypeTitle() {
        return sectionTypeTitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Accessor case does not always follow the field: url is read and written with getURL and
     * setURL, and pCategoryId with getPCategoryId and setPCategoryId.
     */
    public String getURL() {
        return url;
    }


    public void setDoAllowLikesAndComments(String doAllowLikesAndComments) {
        this.doAllowLikesAndComments = doAllowLikesAndComments;
    }

    public void setDoHideDateTime(String doHideDateTime) {
        this.doHideDateTime = doHideDateTime;
    }

    public void setDoShowOneListing(String doShowOneListing) {
        this.doShowOneListing = doShowOneListing;
    }

    public void setDoShowSearchOption(String doShowSearchOption) {
        this.doShowSearchOption = doShowSearchOption;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setInfoMessage(String infoMessage) {
        this.infoMessage = infoMessage;
    }

    public void setIsOfflineSupport(String isOfflineSupport) {
        this.isOfflineSupport = isOfflineSupport;
    }

    public void setIsSubCatListAvailableBeforeProfile(String isSubCatListAvailableBeforeProfile) {
        this.isSubCatListAvailableBeforeProfile = isSubCatListAvailableBeforeProfile;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setPCategoryId(String pCategoryId) {
        this.pCategoryId = pCategoryId;
    }

    public void setSectionType(String sectionType) {
        this.sectionType = sectionType;
    }

    public void setSectionTypeTitle(String sectionTypeTitle) {
        this.sectionTypeTitle = sectionTypeTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setURL(String url) {
        this.url = url;
    }
}
