/*
 * Pairs a title with a fileName; the constructor takes the title first, the reverse of the field
 * order, so callers must pass (title, fileName).
 */
package com.dorriria.model;

public class ModelAudio {

    public String fileName;
    public String title;

    public ModelAudio(String title, String fileName) {
        this.title = title;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
