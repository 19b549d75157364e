package com.sylerex.henancxt.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Detailed points good that is serializable together with its image list; exchange totals are
 * ints, postage and weight are doubles, and salePrice is a string.
 */
public class PointsGoodsDetails implements Serializable{

    public int totalExchangePrice;
    public double totalPostage;
    public double weight;
    public double postage;
    public String id;
    public int limitArea;
    public String title;
    public String unitName;
    public String spec;
    public String salePrice;
    public int amount;
    public String selfAddress;
    public String description;
    public String attributes;
    public String showDetail;
    public int exchangePrice;
    public ArrayList<ImageBean> imageList;


    /**
     * Also Serializable, since it sits in the serialized imageList; as an inner class it also
     * keeps a reference to its enclosing details object.
     */
    public class ImageBean implements Serializable{

        public String goods_id;
        public String id;
        public String isDefault;
        public String isDel;
        public int type;
        public String url;
    }
}
