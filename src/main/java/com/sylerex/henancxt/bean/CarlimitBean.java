/*
 * Holds area, city, date, number rule, summary and week as text, plus a list of time strings;
 * toString is its only method.
 */
package com.sylerex.henancxt.bean;

import java.util.ArrayList;

public class CarlimitBean {

    public String area;
    public String city;
    public String cityname;
    public String date;
    public String number;
    public String numberrule;
    public String summary;
    public String week;
    public ArrayList<String> time;

    /**
     * time is an ArrayList, so it prints through the list's own toString, e.g. [a, b], inside the
     * quotes; a null list prints as null.
     */
    @Override
    public String toString() {
        return "CarlimitBean{" +
                "area='" + area + '\'' +
                ", city='" + city + '\'' +
                ", cityname='" + cityname + '\'' +
                ", date='" + date + '\'' +
                ", number='" + number + '\'' +
                ", numberrule='" + numberrule + '\'' +
                ", summary='" + summary + '\'' +
                ", time='" + time + '\'' +
                ", week='" + week + '\'' +
                '}';
    }
}
