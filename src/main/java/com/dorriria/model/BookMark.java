/*
 * Holds a single int id, readable directly or through accessors.
 */
package com.dorriria.model;

public class BookMark {

    public int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
