/*
 * Holds one article record as plain strings: identifiers, a display option and its title, title,
 * content, entry timestamp, credit details, and photo, PDF and audio payloads, each kept as a
 * single string. Data enters through the twelve-argument constructor, or through the no-argument
 * constructor followed by setters, and leaves through the matching getters. The fields are also
 * public, so callers can read and write them directly, and the accessors add no checks or
 * conversion.
 */
package com.dorriria.fragment.artical;

public class Model_AllData {
    public String articleId;
    public String showPostOption;
    public String showPostOptionTitle;
    public String title;
    public String content;
    public String entryDateTime;
    public String creditCompany;
    public String creditURL;
    public String creditId;
    public String photos;
    public String pdfs;
    public String audio;

    /**
     * Parameter order does not follow field order: after entryDateTime come creditId, then
     * creditCompany, then creditURL. A call that passes values in field order would put the
     * company into creditId, the URL into creditCompany, and the credit id into creditURL.
     */
    public Model_AllData(String articleId, String showPostOption, String showPostOptionTitle, String title, String content,
                         String entryDateTime, String creditId, String creditCompany, String creditURL, String photos,
                         String pdfs, String audio) {
        this.articleId = articleId;
        this.showPostOption = showPostOption;
        this.showPostOptionTitle = showPostOptionTitle;
        this.title = title;
        this.content = content;
        this.entryDateTime = entryDateTime;
        this.creditCompany = creditCompany;
        this.creditURL = creditURL;
        this.creditId = creditId;
        this.photos = photos;
        this.pdfs = pdfs;
        this.audio = audio;
    }

    /**
     * Leaves every field null until the setters or direct assignments fill them.
     */
    public Model_AllData(){}

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getShowPostOption() {
        return showPostOption;
    }

    public void setShowPostOption(String showPostOption) {
        this.showPostOption = showPostOption;
    }

    public String getShowPostOptionTitle() {
        return showPostOptionTitle;
    }

    public void setShowPostOptionTitle(String showPostOptionTitle) {
        this.showPostOptionTitle = showPostOptionTitle;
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

    public String getCreditCompany() {
        return creditCompany;
    }

    public void setCreditCompany(String creditCompany) {
        this.creditCompany = creditCompany;
    }

    public String getCreditURL() {
        return creditURL;
    }

    public void setCreditURL(String creditURL) {
        this.creditURL = creditURL;
    }

    public String getCreditId() {
        return creditId;
    }

    public void setCreditId(String creditId) {
        this.creditId = creditId;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    /**
     * Reads and writes the pdfs field; the accessor names capitalise it as PDFs.
     */
    public String getPDFs() {
        return pdfs;
    }

    public void setPDFs(String pdfs) {
        this.pdfs = pdfs;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }
}
