/*
 * Holds one group as three strings (id, title and code), built from server records and read by the
 * list, which sorts on the title.
 */
package com.dorriria.fragment.groups;

public class modelGroup {
    public String acgId;
    public String title,acgCode;

    public modelGroup(String acgId, String title, String acgCode) {
        this.acgId = acgId;
        this.title = title;
        this.acgCode = acgCode;
    }

    public String getAcgCode() {
        return acgCode;
    }

    public String getAcgId() {
        return acgId;
    }

    public String getTitle() {
        return title;
    }

    public void setAcgCode(String acgCode) {
        this.acgCode = acgCode;
    }

    public void setAcgId(String acgId) {
        this.acgId = acgId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
