/*
 * Holds one notification as plain strings, set once through a twenty-two-argument constructor and
 * read through getters. For each row, AdapterNotification reads the title, type and thumbnail, and
 * checks isRead to choose bold or normal text. On a tap it tests the id fields in a fixed order to
 * pick the screen to open. isRead is the only field with a setter; the adapter sets it to "1" on a
 * tap, so the row shows as read on the next redraw.
 */
package com.dorriria.fragment.notification;

/**
 * One notification of notification-list. The id fields are deep-link targets, like the ids of a
 * banner: "0" or "" means none. externalURL is not sent by the server (NotificatonList passes "");
 * it keeps the banner's last routing step. isRead is "1" once the notification has been read.
 */
public class Model_Notification {
    public String notificationId;
    public String notificationType;
    public String notificationTitle;
    public String notificationThumb;
    /**
     * A conversation id opens only the help-desk ticket tabs, not that one conversation. The
     * adapter checks it after every album id.
     */
    public String conversationId;
    public String cMessageId;
    public String languageId;
    public String parentProfileId;
    public String profileId;
    public String menuId;
    public String categoryId;
    public String articleId;
    /**
     * The adapter opens the photo and video album lists from pAlbumId and vAlbumId only when
     * menuId is also set. It opens Audio and PDF from aAlbumId and fAlbumId alone.
     */
    public String pAlbumId;
    public String vAlbumId;
    public String aAlbumId;
    public String fAlbumId;
    public String eventId;
    public String likeId;
    public String commentId;
    /**
     * Used only when no id field routes the tap. Null or "" then makes the tap do nothing beyond
     * marking the row read.
     */
    public String externalURL;
    /**
     * The adapter treats "1" or "true", in any case, as read. Null or any other value shows the
     * row in bold as unread.
     */
    public String isRead;
    public String announcementId;

    /**
     * Every argument is a positional String, so swapping two ids still compiles. announcementId
     * comes last, after isRead, not next to the other target ids.
     */
    public Model_Notification(String notificationId, String notificationType, String notificationTitle, String notificationThumb, String conversationId, String cMessageId, String languageId, String parentProfileId, String profileId, String menuId, String categoryId, String articleId, String pAlbumId, String vAlbumId, String aAlbumId, String fAlbumId, String eventId, String likeId, String commentId, String externalURL, String isRead, String announcementId) {
        this.notificationId = notificationId;
        this.notificationType = notificationType;
        this.notificationTitle = notificationTitle;
        this.notificationThumb = notificationThumb;
        this.conversationId = conversationId;
        this.cMessageId = cMessageId;
        this.languageId = languageId;
        this.parentProfileId = parentProfileId;
        this.profileId = profileId;
        this.menuId = menuId;
        this.categoryId = categoryId;
        this.articleId = articleId;
        this.pAlbumId = pAlbumId;
        this.vAlbumId = vAlbumId;
        this.aAlbumId = aAlbumId;
        this.fAlbumId = fAlbumId;
        this.eventId = eventId;
        this.likeId = likeId;
        this.commentId = commentId;
        this.externalURL = externalURL;
        this.isRead = isRead;
        this.announcementId = announcementId;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public String getNotificationThumb() {
        return notificationThumb;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getCMessageId() {
        return cMessageId;
    }

    public String getLanguageId() {
        return languageId;
    }

    public String getParentProfileId() {
        return parentProfileId;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getPAlbumId() {
        return pAlbumId;
    }

    public String getVAlbumId() {
        return vAlbumId;
    }

    public String getAAlbumId() {
        return aAlbumId;
    }

    public String getFAlbumId() {
        return fAlbumId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getLikeId() {
        return likeId;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getExternalURL() {
        return externalURL;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getAnnouncementId() {
        return announcementId;
    }

    /**
     * The adapter calls this with "1" just before notifyDataSetChanged. Nothing here sends the
     * change to the server.
     */
    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
}
