/*
 * Pairs a category id with its display title as strings; both are set by the one constructor and
 * can be changed through the setters or the public fields.
 */
package com.dorriria.fragment.artical;

public class Model_Article_Category {
    public String categoryId;
    public String title;

    public Model_Article_Category(String categoryId, String title){
        this.categoryId = categoryId;
        this.title = title;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
