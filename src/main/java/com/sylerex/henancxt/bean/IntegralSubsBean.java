package com.sylerex.henancxt.bean;

/**
 * addScore is an int, but balance is a string in this record.
 */
public class IntegralSubsBean {


    public String id;
    public int addScore;
    public int source;
    public String sourceObject;
    public String balance;
    public String remark;
    public String created;
}
