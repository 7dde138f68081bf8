/*
 * Holds one help desk message as six String fields set by the constructor and reachable through
 * public fields or getter and setter pairs, with no parsing or checks.
 */
package com.dorriria.fragment.helpDesk;

public class Model_MessageList {
    /**
     * Its accessors are spelled getCMessageId and setCMessageId.
     */
    public String cMessageId;
    public String customerId;
    public String profileId;
    public String content;
    public String entryDateTime;
    /**
     * File data kept as one string; any list inside it is not split here.
     */
    public String fileRecords;

    /**
     * All six parameters are String, so the order cMessageId, customerId, profileId, content,
     * entryDateTime, fileRecords is checked only by the caller.
     */
    public Model_MessageList(String cMessageId, String customerId, String profileId, String content, String entryDateTime, String fileRecords) {
        this.cMessageId = cMessageId;
        this.customerId = customerId;
        this.profileId = profileId;
        this.content = content;
        this.entryDateTime = entryDateTime;
        this.fileRecords = fileRecords;
    }

    public String getCMessageId() {
        return cMessageId;
    }

    public void setCMessageId(String cMessageId) {
        this.cMessageId = cMessageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getEntryDateTime() {
        return entryDateTime;
    }

    public void setEntryDateTime(String entryDateTime) {
        this.entryDateTime = entryDateTime;
    }

    public String getFileRecords() {
        return fileRecords;
    }

    public void setFileRecords(String fileRecords) {
        this.fileRecords = fileRecords;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }
}
