package com.sylerex.henancxt.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Service offered by a shop, with price, score, config, parameters, images and per-level prices,
 * plus fields that have initial values. It is serializable, and every inner class also implements
 * Serializable, so the nested lists and config can be written with it.
 */
public class ServiceBean implements Serializable{

    public String id;
    public String service;
    public String service_id;
    public double price;
    public float score;
    public String title;
    public String abstraction;
    public String status;
    public String showDetail;
    public ServiceConfigBean serviceConfig;
    public ArrayList<ServiceParaBean> merchantServiceParaList;
    public ArrayList<ImageBean> imageList;
    public ArrayList<PriceBean> priceList;
    /**
     * numb starts at 1 and isSelect at false for each new instance.
     */
    public int numb = 1;
    public boolean isSelect = false;
    public String detail;

    /**
     * These start at -1, -1, -1, false and 0. isLbs, isNoMulti and limits below have no
     * initialiser and start at 0, so the two groups can hold different values.
     */
    public int serverIsLbs = -1;
    public int serverIsNoMulti = -1;
    public int serverNumbLimits = -1;
    public boolean serverIsOpen = false;
    public int shopOpenStatue = 0;


    public double currPrice;
    public int isLbs;
    public int isNoMulti;
    public int limits;
    public int salesAmount;
    public String serverOpenTime;



    /**
     * Parameter entry: a keyword and keyValue pair with a title.
     */
    public class ServiceParaBean implements Serializable{

        public String id;
        public String keyword;
        public String service_id;
        public String keyValue;
        public String title;

    }

    /**
     * Config carries its own isLbs, isNoMulti and limits alongside limitTimes and limitCycle.
     */
    public class ServiceConfigBean implements Serializable{

        public int isLbs;
        public int isNoMulti;
        public int limitTimes;
        public int limitCycle;
        public int limits;
        public String name;
    }

    public class ImageBean implements Serializable{

        public String id;
        public int    type;
        public String url;
    }

    /**
     * Price entry with an int member_level and a double price.
     */
    public class PriceBean implements Serializable{

        public String id;
        public int    member_level;
        public double price;
    }
}
