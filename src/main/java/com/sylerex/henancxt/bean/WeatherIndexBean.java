/*
 * Holds one titled index entry; the constructor takes title, brf, then txt.
 */
package com.sylerex.henancxt.bean;

public class WeatherIndexBean {
    public String title,brf,txt;

    public WeatherIndexBean(String title, String brf, String txt) {
        this.title = title;
        this.txt = txt;
        this.brf = brf;
    }

    public WeatherIndexBean() {
    }
}
