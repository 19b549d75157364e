package com.sylerex.henancxt.bean;

/**
 * Region office entry with leader contact, open date, type and status, all strings.
 */
public class RegionCityBean {


    public String id;
    public String region;
    public String address;
    public String name;
    public String leaderPhone;
    public String leader;
    public String remark;
    public String openDate;
    public String isDel;
    public String type;
    public String status;

    /**
     * Prints all eleven fields in alphabetical order rather than declaration order, so address
     * comes first; every value is quoted.
     */
    @Override
    public String toString() {
        return "RegionCityBean{" +
                "address='" + address + '\'' +
                ", id='" + id + '\'' +
                ", isDel='" + isDel + '\'' +
                ", leader='" + leader + '\'' +
                ", leaderPhone='" + leaderPhone + '\'' +
                ", name='" + name + '\'' +
                ", openDate='" + openDate + '\'' +
                ", region='" + region + '\'' +
                ", remark='" + remark + '\'' +
                ", status='" + status + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
