/*
 * Holds licence holder fields as strings, all null until assigned.
 */
package com.sylerex.henancxt.bean;

public class DriveBean1 {

    public String licensenumber;
    public String realname;
    public String sex;
    public String address;
    public String birth;
    public String initialdate;
    public String type;
    public String startdate;
    public String enddate;

    /**
     * Prints every field in declaration order, each wrapped in single quotes; a null field prints
     * as 'null', which looks the same as the text null.
     */
    @Override
    public String toString() {
        return "DriveBean1{" +
                "licensenumber='" + licensenumber + '\'' +
                ", realname='" + realname + '\'' +
                ", sex='" + sex + '\'' +
                ", address='" + address + '\'' +
                ", birth='" + birth + '\'' +
                ", initialdate='" + initialdate + '\'' +
                ", type='" + type + '\'' +
                ", startdate='" + startdate + '\'' +
                ", enddate='" + enddate + '\'' +
                '}';
    }
}
