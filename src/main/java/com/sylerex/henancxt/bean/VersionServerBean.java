package com.sylerex.henancxt.bean;

public class VersionServerBean {

    /**
     * code : 1.0.0
     * value : alpha
     * title : alpha版本下载
     * remark : 尽情享受
     */

    public String code;
    /**
     * code is a dotted version string such as 1.0.0, not a number.
     */
    public String value;
    public String title;
    public String remark;

}
