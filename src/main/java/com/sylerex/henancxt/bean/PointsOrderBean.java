package com.sylerex.henancxt.bean;

import java.util.ArrayList;

/**
 * Points order summary with status and postMethod as ints, postage as a double, total price and
 * ids as strings, and its ordered goods.
 */
public class PointsOrderBean {

    public int status;
    public String remark;
    public double postage;
    public String completTime;
    public String id;
    public String member_id;
    public String totalPrice;
    public String created;
    public String tradeType;
    public String selfAddress;
    public String address;
    public int postMethod;
    
    public ArrayList<OrderGoodBean> orderList;

    /**
     * Order line that carries its own order_id and goods_id, with amount and price as strings.
     */
    public class OrderGoodBean{
        public String id;
        public String order_id;
        public String goods_id;
        public String amount;
        public String price;
        public String imageUrl;
        public String goods_title;
        public String goods_del;
        public String attributes;
    }

}
