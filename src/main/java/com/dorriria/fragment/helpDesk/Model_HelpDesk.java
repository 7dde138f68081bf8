/*
 * Holds one help desk conversation as twenty String fields, filled by Helpdesk_Completed and
 * Helpdesk_Pending from the JSON rows of a conversation-list reply and read back through
 * accessors. Values are stored exactly as received, with no parsing or checks, so ids, dates and
 * statuses stay text.
 */
package com.dorriria.fragment.helpDesk;

/**
 * Fields are public, so they can be read or written directly as well as through the accessors;
 * nothing rejects null.
 */
public class Model_HelpDesk {
    public String conversationId;
    public String csubjectId;
    public String subject;
    public String conversationCode;
    public String profileId;
    public String profileTitle;
    public String profileHeader;
    public String profileFileName;
    public String profileThumbFileName;
    public String customerId;
    public String customerFirstName;
    public String customerLastName;
    public String customerPhoto;
    public String customerPhotoThumbFileName;
    public String appSupportTitle;
    public String appSupportPhoto;
    /**
     * Kept as text exactly as the row gave it; nothing here converts it to a number.
     */
    public String conversationStatus;
    public String conversationStatusTitle;
    /**
     * Timestamp text as sent; nothing in this class parses or formats it.
     */
    public String entryDateTime;
    /**
     * The MessageRecords value as a single string; any list of messages inside it stays unparsed
     * here.
     */
    public String messageRecords;

    /**
     * Takes twenty String parameters in the order the fragments read the JSON keys, ConversationId
     * through MessageRecords; because every type is the same, a swapped argument still compiles
     * and simply stores the wrong value in the wrong field.
     */
    public Model_HelpDesk(String conversationId, String csubjectId, String subject, String conversationCode, String profileId, String profileTitle, String profileHeader, String profileFileName, String profileThumbFileName, String customerId, String customerFirstName, String customerLastName, String customerPhoto, String customerPhotoThumbFileName, String appSupportTitle, String appSupportPhoto, String conversationStatus, String conversationStatusTitle, String entryDateTime, String messageRecords) {
        this.conversationId = conversationId;
        this.csubjectId = csubjectId;
        this.subject = subject;
        this.conversationCode = conversationCode;
        this.profileId = profileId;
        this.profileTitle = profileTitle;
        this.profileHeader = profileHeader;
        this.profileFileName = profileFileName;
        this.profileThumbFileName = profileThumbFileName;
        this.customerId = customerId;
        this.customerFirstName = customerFirstName;
        this.customerLastName = customerLastName;
        this.customerPhoto = customerPhoto;
        this.customerPhotoThumbFileName = customerPhotoThumbFileName;
        this.appSupportTitle = appSupportTitle;
        this.appSupportPhoto = appSupportPhoto;
        this.conversationStatus = conversationStatus;
        this.conversationStatusTitle = conversationStatusTitle;
        this.entryDateTime = entryDateTime;
        this.messageRecords = messageRecords;
    }

    /**
     * The accessors below run in alphabetical order of property name, not constructor order, and
     * each only returns or replaces its field.
     */
    public String getAppSupportPhoto() {
        return appSupportPhoto;
    }

    public void setAppSupportPhoto(String appSupportPhoto) {
        this.appSupportPhoto = appSupportPhoto;
    }

    public String getAppSupportTitle() {
        return appSupportTitle;
    }

    public void setAppSupportTitle(String appSupportTitle) {
        this.appSupportTitle = appSupportTitle;
    }

    /**
     * The pair for the csubjectId field is spelled getCSubjectId and setCSubjectId.
     */
    public String getCSubjectId() {
        return csubjectId;
    }

    public void setCSubjectId(String csubjectId) {
        this.csubjectId = csubjectId;
    }

    public String getConversationCode() {
        return conversationCode;
    }

    public void setConversationCode(String conversationCode) {
        this.conversationCode = conversationCode;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationStatus() {
        return conversationStatus;
    }

    public void setConversationStatus(String conversationStatus) {
        this.conversationStatus = conversationStatus;
    }

    public String getConversationStatusTitle() {
        return conversationStatusTitle;
    }

    public void setConversationStatusTitle(String conversationStatusTitle) {
        this.conversationStatusTitle = conversationStatusTitle;
    }

    public String getCustomerFirstName() {
        return customerFirstName;
    }

    public void setCustomerFirstName(String customerFirstName) {
        this.customerFirstName = customerFirstName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerLastName() {
        return customerLastName;
    }

    public void setCustomerLastName(String customerLastName) {
        this.customerLastName = customerLastName;
    }

    public String getCustomerPhoto() {
        return customerPhoto;
    }

    public void setCustomerPhoto(String customerPhoto) {
        this.customerPhoto = customerPhoto;
    }

    public String getCustomerPhotoThumbFileName() {
        return customerPhotoThumbFileName;
    }

    public void setCustomerPhotoThumbFileName(String customerPhotoThumbFileName) {
        this.customerPhotoThumbFileName = customerPhotoThumbFileName;
    }

    public String getEntryDateTime() {
        return entryDateTime;
    }

    public void setEntryDateTime(String entryDateTime) {
        this.entryDateTime = entryDateTime;
    }

    /**
     * Returns the raw text; a caller that needs single messages has to parse it itself.
     */
    public String getMessageRecords() {
        return messageRecords;
    }

    public void setMessageRecords(String messageRecords) {
        this.messageRecords = messageRecords;
    }

    public String getProfileFileName() {
        return profileFileName;
    }

    public void setProfileFileName(String profileFileName) {
        this.profileFileName = profileFileName;
    }

    public String getProfileHeader() {
        return profileHeader;
    }

    public void setProfileHeader(String profileHeader) {
        this.profileHeader = profileHeader;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getProfileThumbFileName() {
        return profileThumbFileName;
    }

    public void setProfileThumbFileName(String profileThumbFileName) {
        this.profileThumbFileName = profileThumbFileName;
    }

    public String getProfileTitle() {
        return profileTitle;
    }

    public void setProfileTitle(String profileTitle) {
        this.profileTitle = profileTitle;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
