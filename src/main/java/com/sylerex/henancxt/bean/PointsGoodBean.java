package com.sylerex.henancxt.bean;

/**
 * List item for a points good; exchangePrice and limitArea are ints, and the other values,
 * including salePrice, are strings.
 */
public class PointsGoodBean {

    public int limitArea;
    public String imageUrl;
    public String id;
    public String postage;
    public String title;
    public String unitName;
    public String salePrice;
    public String spec;
    public String amount;
    public String description;
    public int exchangePrice;
}
