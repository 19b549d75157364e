package com.sylerex.henancxt.bean;

/**
 * Change row with int amount, balance and source plus string labels and timestamp.
 */
public class AxbRecordBean {

    public int addAmount;
    public int balance;
    public int source;
    public String remark;
    public String showSource;
    public String id;
    public String created;
}
