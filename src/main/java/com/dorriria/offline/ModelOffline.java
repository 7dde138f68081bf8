/*
 * Holds one offline record as five strings: id, file name, type, URI and date-time. The offline
 * fragments build these from database columns, and the list adapters read them back.
 */
package com.dorriria.offline;

public class ModelOffline {

    /**
     * Values are stored as given, with no checks; fileUri stays plain text and is parsed into a
     * Uri only when a row is tapped.
     */
    public String id, fileName, fileType, fileUri, dateTime;

    public ModelOffline(String id, String fileName, String fileType, String fileUri, String dateTime) {
        this.id = id;
        this.fileName = fileName;
        this.fileType = fileType;
        this.fileUri = fileUri;
        this.dateTime = dateTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileUri() {
        return fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
