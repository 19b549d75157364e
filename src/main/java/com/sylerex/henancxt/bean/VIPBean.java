package com.sylerex.henancxt.bean;

public class VIPBean {

    /**
     * id : eb8ca9547a6c4d34a1f86773626e3f02
     * title : 1200元
     * salesPrice : 1200
     * currentPrice : 1200
     * duration : 5
     * score : 12000
     */

    public String id;
    public String title;
    public double salesPrice;
    public double currentPrice;
    /**
     * duration and score are strings, while the two prices are doubles.
     */
    public String duration;
    public String score;

}
