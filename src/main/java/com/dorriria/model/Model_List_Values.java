/*
 * Holds four strings, ID, name, e_one and e_two, filled by the constructor in that order and
 * exposed as public fields with getters and setters.
 */
package com.dorriria.model;

public class Model_List_Values {


    public Model_List_Values(String ID, String name, String e_one, String e_two) {
        this.ID     = ID;
        this.name   = name;
        this.e_one  = e_one;
        this.e_two  = e_two;
    }

    /**
     * Java lets fields follow the constructor; all four share this one declaration.
     */
    public String ID, name, e_one, e_two;

    public String getE_one() {
        return e_one;
    }

    public String getE_two() {
        return e_two;
    }

    public String getID() {
        return ID;
    }

    public String getName() {
        return name;
    }


    public void setE_one(String e_one) {
        this.e_one = e_one;
    }

    public void setE_two(String e_two) {
        this.e_two = e_two;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setName(String name) {
        this.name = name;
    }

}
