/*
 * Holds one comment as strings: its id, the parent comment id, text, entry timestamp, customer
 * info and sub-records, plus a like flag and a like count. The constructor fills only the six
 * string fields. The like flag and like count are filled later through their setters, and every
 * field is also public.
 */
package com.dorriria.fragment.artical;

public class Model_Comment {
    public String commentId;
    /**
     * Defaults to false because the constructor does not set it.
     */
    public boolean like;
    /**
     * Starts as an empty string rather than null, so getLikeCount returns a non-null value even
     * before setLikeCount is called.
     */
    public String likeCount = "";
    public String parentCommentId;
    public String content;
    public String entryDateTime;
    public String customerInfo;
    public String subRecords;

    public Model_Comment(String commentId, String parentCommentId, String content, String entryDateTime, String customerInfo, String subRecords){
        this.commentId = commentId;
        this.parentCommentId = parentCommentId;
        this.content = content;
        this.entryDateTime = entryDateTime;
        this.customerInfo = customerInfo;
        this.subRecords = subRecords;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public String getParentCommentId() {
        return parentCommentId;
    }

    public void setParentCommentId(String parentCommentId) {
        this.parentCommentId = parentCommentId;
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

    public String getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(String customerInfo) {
        this.customerInfo = customerInfo;
    }

    public String getSubRecords() {
        return subRecords;
    }

    public void setSubRecords(String subRecords) {
        this.subRecords = subRecords;
    }

}
