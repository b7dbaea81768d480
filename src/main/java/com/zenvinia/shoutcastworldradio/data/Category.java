/*
 * Immutable pair of a numeric id and a name.
 */
package com.zenvinia.shoutcastworldradio.data;

public class Category {
    private int id;
    private String name;

    public Category(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
