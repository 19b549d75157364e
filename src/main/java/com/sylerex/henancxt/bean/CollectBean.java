/*
 * Saved entry that pairs an object id and title with an embedded merchant summary.
 */
package com.sylerex.henancxt.bean;

public class CollectBean {

    public String id;
    public String objectId;
    public String objectTitle;
    public CollectShopBean merchant;

    /**
     * Starts false for each new instance.
     */
    public boolean isSelect = false;

    /**
     * Merchant summary: score is a double; openStatus, isHot, salesAmount and status are ints.
     */
    public class CollectShopBean{

        public String id;
        public String name;
        public String address;
        public String logo;
        public String openTime;
        public int    openStatus;
        public double score;
        public int    isHot;
        public int    salesAmount;
        public int    status;
    }
}
