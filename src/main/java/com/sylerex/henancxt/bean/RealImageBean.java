package com.sylerex.henancxt.bean;

/**
 * Image row that links a url and type string to a member.
 */
public class RealImageBean {

    public String id;
    public String member_id;
    public String type;
    public String url;
}
