package com.sylerex.henancxt.bean;

/**
 * Twelve string fields that describe a registered vehicle and its owner; no methods or defaults.
 */
public class DriveBean2 {
    public String lsnum;
    public String lsprefix;
    public String realname;
    public String address;
    public String cartype;
    public String lstype;
    public String lstypename;
    public String usetype;
    public String engineno;
    public String regdate;
    public String issuedate;
    public String frameno;
}
