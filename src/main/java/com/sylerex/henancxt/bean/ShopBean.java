package com.sylerex.henancxt.bean;

import java.util.ArrayList;

/**
 * Shop entry with contact, opening and rating fields and its list of ServiceBean offers; lbs is a
 * float and salesAmount is a string.
 */
public class ShopBean {


    public String id;
    public String name;
    public String shortName;
    public String region;
    public String address;
    public String logo;
    public String openTime;
    public int    openStatus;
    public String officePhone;
    public double score;
    public int isHot;
    public float lbs;
    public int isPay;
    public String openDate;
    public String salesAmount;
    public int    status;

    /**
     * Starts false for each new instance; openStatus is a separate int field.
     */
    public boolean isShopOpen = false;
    public ArrayList<ServiceBean> serviceList;
}
