package com.sylerex.henancxt.bean;

/**
 * Category entry with an int id and string title, description and isDel.
 */
public class PointsSortBean {

    public String description;
    public int id;
    public String isDel;
    public String title;

    /**
     * Quotes the int id like the string fields, e.g. id='3'.
     */
    @Override
    public String toString() {
        return "PointsSortBean{" +
                "description='" + description + '\'' +
                ", id='" + id + '\'' +
                ", isDel='" + isDel + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
