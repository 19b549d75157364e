/*
 * Car brand with its list of series; both classes implement Serializable, so a brand and its
 * carModel list can be written together by Java serialization.
 */
package com.sylerex.henancxt.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CarbrandBean implements Serializable {

    public String id;
    public String name;
    public String logo;
    public String firstLetter;
    public ArrayList<SeriesBean> carModel;

    /**
     * Inner class, so each series object keeps a reference to the CarbrandBean that created it.
     */
    public class SeriesBean implements Serializable{

        public String id;
        public String name;

        @Override
        public String toString() {
            return "SeriesBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    /**
     * Leaves out carModel, so logging a brand never prints its series.
     */
    @Override
    public String toString() {
        return "CarbrandBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", firstLetter='" + firstLetter + '\'' +
                ", logo='" + logo + '\'' +
                '}';
    }
}
