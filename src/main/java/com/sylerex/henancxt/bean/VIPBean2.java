package com.sylerex.henancxt.bean;

public class VIPBean2 {

    /**
     * id : 5ffa58f48847435c88621bdfd3f3e255
     * level : 1
     * type : 0
     * title : 200
     * remark : 200
     * giveType : 1
     * giveAmount : 15
     * isDel : 0
     * isInherit : 0
     * isPublic : 1
     * salesPrice : 200
     * price : 200
     * duration : 1
     * status : 1
     */

    public String id;
    public int level;
    public int type;
    public String title;
    public String remark;
    public int giveType;
    /**
     * giveAmount is a String while giveType is an int; the sample gives 15 and 1.
     */
    public String giveAmount;
    /**
     * isDel, isInherit and isPublic are int flags; the sample shows 0, 0 and 1.
     */
    public int isDel;
    public int isInherit;
    public int isPublic;
    public double salesPrice;
    public double price;
    public String duration;
    public int status;

}
