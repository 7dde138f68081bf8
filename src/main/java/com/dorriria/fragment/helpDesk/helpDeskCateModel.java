/*
 * Holds one help desk category entry as five String fields set in the constructor and read or
 * replaced through public fields or accessors, with no checks.
 */
package com.dorriria.fragment.helpDesk;

public class helpDeskCateModel {
    public String contactDeskId;
    public String contactDeskType;
    public String title;
    /**
     * The accessors for pCategoryId and pCategoryTitle are spelled getPCategoryId, setPCategoryId,
     * getPCategoryTitle and setPCategoryTitle.
     */
    public String pCategoryId;
    public String pCategoryTitle;

    /**
     * All five parameters are String, so the order contactDeskId, contactDeskType, title,
     * pCategoryId, pCategoryTitle is not checked by the compiler.
     */
    public helpDeskCateModel(String contactDeskId, String contactDeskType, String title, String pCategoryId, String pCategoryTitle) {
        this.contactDeskId = contactDeskId;
        this.contactDeskType = contactDeskType;
        this.title = title;
        this.pCategoryId = pCategoryId;
        this.pCategoryTitle = pCategoryTitle;
    }

    public String getContactDeskId() {
        return contactDeskId;
    }

    public void setContactDeskId(String contactDeskId) {
        this.contactDeskId = contactDeskId;
    }

    public String getContactDeskType() {
        return contactDeskType;
    }

    public void setContactDeskType(String contactDeskType) {
        this.contactDeskType = contactDeskType;
    }

    public String getPCategoryId() {
        return pCategoryId;
    }

    public void setPCategoryId(String pCategoryId) {
        this.pCategoryId = pCategoryId;
    }

    public String getPCategoryTitle() {
        return pCategoryTitle;
    }

    public void setPCategoryTitle(String pCategoryTitle) {
        this.pCategoryTitle = pCategoryTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
