/*
 * Holds one tile's nine values as strings, set once by the constructor and read through getters,
 * with nothing parsed here. Because sectionType is later read with Integer.parseInt, an empty or
 * non-numeric value throws NumberFormatException at that point rather than here. doHide and both
 * counters also stay as text, so any reader that needs a flag or a number converts them itself.
 * announcemensCounter keeps its spelling in both the field and the getter.
 */
package com.dorriria.fragment.yarimaDesk;

/**
 * One tile of the desk sub-menu (an m-categories-list record). SectionType is parsed with
 * Integer.parseInt by AdapterYamira, which routes the tap like the home menu.
 */
public class modelYamira {
    public String categoryId;
    public String menuId;
    public String sectionType;
    public String sectionTypeTitle;
    public String iconFileName;
    public String title;
    public String doHide;
    public String locationCounter;
    public String announcemensCounter;

    /**
     * All parameters are Strings in the order categoryId, menuId, sectionType, sectionTypeTitle,
     * iconFileName, title, doHide, locationCounter, announcemensCounter, so a swapped pair still
     * compiles and only shows up as wrong data.
     */
    public modelYamira(String categoryId, String menuId, String sectionType, String sectionTypeTitle, String iconFileName, String title, String doHide, String locationCounter, String announcemensCounter) {
        this.categoryId = categoryId;
        this.menuId = menuId;
        this.sectionType = sectionType;
        this.sectionTypeTitle = sectionTypeTitle;
        this.iconFileName = iconFileName;
        this.title = title;
        this.doHide = doHide;
        this.locationCounter = locationCounter;
        this.announcemensCounter = announcemensCounter;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getSectionType() {
        return sectionType;
    }

    public String getSectionTypeTitle() {
        return sectionTypeTitle;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public String getTitle() {
        return title;
    }

    public String getDoHide() {
        return doHide;
    }

    public String getLocationCounter() {
        return locationCounter;
    }

    public String getAnnouncemensCounter() {
        return announcemensCounter;
    }
}
