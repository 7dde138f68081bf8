package com.dorriria.fragment.event;

/**
 * One event row from m-events-list (MenuId/CategoryId request). Adapter_EventHome shows Title and
 * Content and opens Event with EventId. Photos is kept as the JSON text of its array.
 */
public class Model_Event_Home {

    public String eventId, title, content, entryDateTime, photos;

    public Model_Event_Home(String EventId, String Title, String Content, String EntryDateTime, String Photos) {
        eventId = EventId;
        title = Title;
        content = Content;
        entryDateTime = EntryDateTime;
        photos = Photos;
    }

    public String getEventId() {
        return eventId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getEntryDateTime() {
        return entryDateTime;
    }

    public String getPhotos() {
        return photos;
    }
}
