/*
 * Holds an Integer image plus the strings m_name and m_desc; with no constructor all three start
 * null, so unboxing image to int before it is set throws.
 */
package com.dorriria.model;

public class Model_Nav_Menu {

    public Integer image;
    public String m_name, m_desc;

    public Integer getImage() {
        return image;
    }

    public String getM_desc() {
        return m_desc;
    }

    public String getM_name() {
        return m_name;
    }

    public void setImage(Integer image) {
        this.image  = image;
    }

    public void setM_desc(String m_desc) {
        this.m_desc = m_desc;
    }

    public void setM_name(String m_name) {
        this.m_name = m_name;
    }

}
