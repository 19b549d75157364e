package com.sylerex.henancxt.bean;

import java.util.ArrayList;

/**
 * Full points order: the same top-level fields as PointsOrderBean, plus a member address and line
 * items that also carry postage and spec.
 */
public class PointsOrderDetails {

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
    public MemberAddress memberAddress;

    /**
     * Adds a double postage and a spec to each line; it is still a separate class from
     * PointsOrderBean.OrderGoodBean.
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
        public double postage;
        public String spec;
    }
    
    /**
     * Address with id, name, address and phone only.
     */
    public class MemberAddress{
    	public String id;
        public String name;
        public String address;
        public String phone;
    }

}
