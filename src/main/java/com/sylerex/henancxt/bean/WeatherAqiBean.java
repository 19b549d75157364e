/*
 * Pairs a title with a description; either constructor may be used, and the empty one leaves both
 * null.
 */
package com.sylerex.henancxt.bean;

public class WeatherAqiBean {
    public String title, desc;

    public WeatherAqiBean(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public WeatherAqiBean() {
    }
}
