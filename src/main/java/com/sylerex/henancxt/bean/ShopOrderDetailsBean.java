package com.sylerex.henancxt.bean;

import java.util.ArrayList;

public class ShopOrderDetailsBean {
    /**
     * id : da506560f405429da31fb2aff1b98bca
     * orderCode : 20180226000000001
     * completTime : null
     * amount : 30
     * status : 0
     * tradeType : 0
     * consumeCode : 866090
     * payTime : 1521172450140
     * orderTime : 1521165871765
     * merchant_id : null
     * remark : 微信支付
     * merchant : {"id":"35b215b46cce43b99bac7fa414e2dbfe","name":"华为手机维修点","logo":"merchant/20180319/tmp/78b4baa0aec9bdf04262aa78d4c8919d_400X400.jpg","status":null,"address":"到就会"}
     * orderList : [{"id":"ee69637958c64144aeed6cde4e0a45e1","mechServiceName":"桌面图标没有的话，企业装的","price":"0.01","serviceId":"00a419d4b0fb43b1a9fded1c8b8f3af4","amount":3000,"mechService_id":"279821a6915a4deca97510381d099ef77"}]
     * codeCreated : 1521172450140
     */

    public String id;
    public String orderCode;
    /**
     * completTime is a long while the sample has null, so a missing completion time reads as 0.
     */
    public long completTime;
    public double amount;
    public int status;
    public int tradeType;
    public long payTime;
    public long orderTime;
    /**
     * merchant_id is null in the sample; the merchant object below carries the id.
     */
    public String merchant_id;
    public String remark;
    public ShopInfoBean merchant;
    public ArrayList<ServerInfoBean> orderList;
    public long codeCreated;

    /**
     * This ShopInfoBean is a separate class from ShopOrderBean.ShopInfoBean and adds id, status
     * and address.
     */
    public class ShopInfoBean {
        /**
         * id : 35b215b46cce43b99bac7fa414e2dbfe
         * name : 华为手机维修点
         * logo : merchant/20180319/tmp/78b4baa0aec9bdf04262aa78d4c8919d_400X400.jpg
         * status : null
         * address : 到就会
         */

        public String id;
        public String name;
        public String logo;
        /**
         * status is an int but arrives as null in the sample, so 0 cannot be told apart from a
         * missing value.
         */
        public int status;
        public String address;

    }

    public class ServerInfoBean {
        /**
         * id : ee69637958c64144aeed6cde4e0a45e1
         * mechServiceName : 桌面图标没有的话，企业装的
         * price : 0.01
         * serviceId : 00a419d4b0fb43b1a9fded1c8b8f3af4
         * amount : 3000
         * mechService_id : 279821a6915a4deca97510381d099ef77
         */

        public String id;
        public String mechServiceName;
        /**
         * price is a String here, "0.01" in the sample, while ShopOrderBean's line item holds a
         * double; parse it before doing arithmetic.
         */
        public String price;
        public String serviceId;
        public int amount;
        public String mechService_id;

    }
}
