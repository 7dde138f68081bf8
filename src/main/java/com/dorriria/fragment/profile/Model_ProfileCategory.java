/*
 * Keeps a sub-category's id, title and profile count as strings, set once by the constructor and
 * read through getters, so a caller that needs the count as a number must parse it and handle
 * non-numeric text itself.
 */
package com.dorriria.fragment.profile;

/**
 * One profile sub-category of profile-categories-sub-list, with the number of profiles in it.
 */
public class Model_ProfileCategory {
    public String pSubCategoryId;
    public String title;
    public String profileCount;

    public Model_ProfileCategory(String pSubCategoryId, String title, String profileCount) {
        this.pSubCategoryId = pSubCategoryId;
        this.title = title;
        this.profileCount = profileCount;
    }

    public String getPSubCategoryId() {
        return pSubCategoryId;
    }

    public String getTitle() {
        return title;
    }

    public String getProfileCount() {
        return profileCount;
    }
}
