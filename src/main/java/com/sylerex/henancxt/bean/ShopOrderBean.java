/*
 * Holds one entry of a shop order list: order identity, amount, state and timestamps, the
 * merchant's name and logo, and the ordered service lines.
 */
package com.sylerex.henancxt.bean;

import java.util.ArrayList;

public class ShopOrderBean {
    /**
     * id : da506560f405429da31fb2aff1b98bca
     * orderCode : 20180226000000001
     * completTime :
     * amount : null
     * consumeCode : 195648
     * payTime :
     * orderList : [{"id":"08bb1e5a91dc47c6a7aeff9d86da334f","mechServiceName":"桌面图标没有的话，企业装的","price":0,"serviceId":"00a419d4b0fb43b1a9fded1c8b8f3af4","amount":0,"mechService_id":"279821a6915a4deca97510381d099ef77"}]
     * orderTime : 1519603857872
     */

    public String id;
    public String orderCode;
    /**
     * Time fields are longs, so the sample's empty values cannot be held here; an unset one stays
     * 0.
     */
    public long completTime;
    public double amount;
    public int status;
    public long codeCreated;
    public long payTime;
    public ShopInfoBean merchant;
    public long orderTime;
    public ArrayList<ServerOrderInfoBean> orderList;

    /**
     * Each line carries its own price as a double, separate from the order-level amount field.
     */
    public class ServerOrderInfoBean {
        /**
         * id : 08bb1e5a91dc47c6a7aeff9d86da334f
         * mechServiceName : 桌面图标没有的话，企业装的
         * price : 0
         * serviceId : 00a419d4b0fb43b1a9fded1c8b8f3af4
         * amount : 0
         * mechService_id : 279821a6915a4deca97510381d099ef77
         */

        public String id;
        public String mechServiceName;
        public double price;
        public String serviceId;
        public int amount;
        public String mechService_id;
    }

    /**
     * Only the merchant's name and logo are kept.
     */
    public class ShopInfoBean {

        public String name;
        public String logo;

    }

}
