package com.sylerex.henancxt.bean;

/**
 * Latitude and longitude are kept as strings, not numbers; toString prints both in quotes.
 */
public class MapLocationBean {

    public String mapLatitude;
    public String mapLongitude;

    @Override
    public String toString() {
        return "MapLocationBean{" +
                "mapLatitude='" + mapLatitude + '\'' +
                ", mapLongitude='" + mapLongitude + '\'' +
                '}';
    }
}
