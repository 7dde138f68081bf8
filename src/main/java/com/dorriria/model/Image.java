/*
 * Pairs two file name strings, fileName and thumbFileName, set together through the constructor in
 * that order; public fields and setters both allow later changes.
 */
package com.dorriria.model;

public class Image {

    public String fileName;
    public String thumbFileName;

    public Image(String fileName, String thumbFileName) {
        this.fileName = fileName;
        this.thumbFileName = thumbFileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getThumbFileName() {
        return thumbFileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setThumbFileName(String thumbFileName) {
        this.thumbFileName = thumbFileName;
    }
}
