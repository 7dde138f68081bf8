/*
 * Holds one video category's id and title as mutable strings; the category adapter shows the title
 * and sends the id when a row is tapped.
 */
package com.dorriria.fragment.video;

public class Model_Video_Category {

    public String categoryId,title;

    public Model_Video_Category(String CategoryId,String Title) {

        categoryId=CategoryId;
        title=Title;

    }

    public String getCategoryId(){
        return categoryId;
    }

    public String getTitle(){
        return title;
    }

    public void setCategoryId(String cateId){
        categoryId=cateId;
    }

    public void setTitle(String tl){
        title=tl;
    }


}
