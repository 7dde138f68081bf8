/*
 * Holds one album's ten values exactly as given, as strings, set once by the constructor and read
 * through getters, with no parsing or checking here. Because urls and files are raw JSON array
 * text, each reader parses them itself and has to cope with an empty or malformed string. The date
 * and the credit fields stay in whatever format the record had.
 */
package com.dorriria.fragment.video;

/**
 * One video album from m-albumv-list. URLs and Files are kept as the JSON text of their arrays;
 * VideoYouTube and VideoFromStrem parse them. VideoType "0" means YouTube links.
 */
public class Model_Video_Album {

    public String vAlbumId, title, videoType, entryDateTime, creditId, creditTitle, creditCompany, creditURL, urls, files;

    /**
     * Every parameter is a String, so the compiler can't catch swapped arguments at a call site;
     * URLs comes before Files, and exchanging them would silently swap the two arrays.
     */
    public Model_Video_Album(String VAlbumId, String Title, String VideoType, String EntryDateTime,
                             String CreditId, String CreditTitle, String CreditCompany, String CreditURL,
                             String URLs, String Files) {
        vAlbumId = VAlbumId;
        title = Title;
        videoType = VideoType;
        entryDateTime = EntryDateTime;
        creditId = CreditId;
        creditTitle = CreditTitle;
        creditCompany = CreditCompany;
        creditURL = CreditURL;
        urls = URLs;
        files = Files;
    }

    public String getVAlbumId() {
        return vAlbumId;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getEntryDateTime() {
        return entryDateTime;
    }

    public String getCreditId() {
        return creditId;
    }

    public String getCreditTitle() {
        return creditTitle;
    }

    public String getCreditCompany() {
        return creditCompany;
    }

    public String getCreditURL() {
        return creditURL;
    }

    public String getURLs() {
        return urls;
    }

    public String getFiles() {
        return files;
    }
}
