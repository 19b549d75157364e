package com.sylerex.henancxt.bean;

/**
 * Purchase record: amount is a double; duration, status and tradeType are ints; dates are strings.
 */
public class PayRecordBean {


    public String id;
    public String packageTitle;
    public String level;
    public double amount;
    public int    duration;
    public int    status;
    public int    tradeType;
    public String startDate;
    public String expired;
    public String created;
    public String remark;
    public String type;

}
