/*
 * Holds one PDF category, pairing its category id with the title that the category list shows and
 * passes on when a row is tapped.
 */
package com.dorriria.fragment.pdf;

public class Model_PDF_Category {
    public String categoryId, title;

    public Model_PDF_Category(String category_id, String title){
        this.categoryId = category_id;
        this.title = title;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
