/*
 * Pairs a title with pdf_url as plain strings; the constructor takes the title first, and both
 * values stay public and settable afterwards.
 */
package com.dorriria.model;

public class ModelPDF {

    public String pdf_url;
    public String title;

    public ModelPDF(String title, String pdf_url) {
        this.title = title;
        this.pdf_url = pdf_url;
    }

    public String getPdf_url() {
        return pdf_url;
    }

    public String getTitle() {
        return title;
    }

    public void setPdf_url(String pdf_url) {
        this.pdf_url = pdf_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
