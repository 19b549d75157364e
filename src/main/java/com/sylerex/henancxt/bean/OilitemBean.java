package com.sylerex.henancxt.bean;

/**
 * Title and price pair built only through the two-argument constructor; there is no no-argument
 * one.
 */
public class OilitemBean {

    public String oiltitle;
    public String oilPrice;

    public OilitemBean(String oiltitle, String oilPrice){
        this.oiltitle = oiltitle;
        this.oilPrice = oilPrice;
    }

}
