package com.dorriria.fragment.event;

/**
 * One category row from m-categories-list. Shared by the event screens (EventCategory,
 * Adapter_EventCategory) and the announcement screens (AnnCategory, Adapter_AnnCategory, which show
 * the two counters). The counter key keeps the server's spelling "AnnouncemensCounter".
 */
public class Model_Event_Category {

    public String categoryId, title, menuId, locationCounter, announcemensCounter;

    public Model_Event_Category(String CategoryId, String Title, String MenuId,
                                String LocationCounter, String AnnouncemensCounter) {
        categoryId = CategoryId;
        title = Title;
        menuId = MenuId;
        locationCounter = LocationCounter;
        announcemensCounter = AnnouncemensCounter;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getLocationCounter() {
        return locationCounter;
    }

    public String getAnnouncemensCounter() {
        return announcemensCounter;
    }
}
