package com.sylerex.henancxt.bean;

/**
 * Two-field holder: a string id and an int isPayment value.
 */
public class AgentApplayBean {

    public String id;
    public int    isPayment;
}
