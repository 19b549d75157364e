package com.sylerex.henancxt.bean;

/**
 * Device record with nine string fields, including isLimit; all fields start null.
 */
public class DeviceBean {

    public String id;
    public String uuid;
    public String os;
    public String created;
    public String member_id;
    public String lastTime;
    public String isLimit;
    public String devModel;
    public String devBrand;

}
