/*
 * Holds one global search result as six strings, filled from the server's JSON fields Id, CMSType,
 * CMSModule, Title, Content and EntryDateTime in constructor order. The adapter displays title,
 * content, date and type, and uses the module and id to choose and open the detail screen.
 */
package com.dorriria.fragment.gloablSearch;

public class Model_GSearch {
    /**
     * The fields are public as well as behind getters and setters, so they can be changed either
     * way, and none is checked for null.
     */
    public String id, cmsType, cmsModule, title, content, entryDateTime;

    public Model_GSearch(String id, String cmsType, String cmsModule, String title, String content, String entryDateTime) {
        this.id = id;
        this.cmsType = cmsType;
        this.cmsModule = cmsModule;
        this.title = title;
        this.content = content;
        this.entryDateTime = entryDateTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCMSType() {
        return cmsType;
    }

    public void setCMSType(String cmsType) {
        this.cmsType = cmsType;
    }

    public String getCMSModule() {
        return cmsModule;
    }

    public void setCMSModule(String cmsModule) {
        this.cmsModule = cmsModule;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEntryDateTime() {
        return entryDateTime;
    }

    public void setEntryDateTime(String entryDateTime) {
        this.entryDateTime = entryDateTime;
    }


}
