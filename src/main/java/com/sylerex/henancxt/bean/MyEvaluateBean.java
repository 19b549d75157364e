/*
 * One evaluation with its replies, the ordered services, follow-up entries and the merchant. Its
 * inner classes look like EvalBean's but are separate types, so objects cannot be passed between
 * the two.
 */
package com.sylerex.henancxt.bean;

import java.util.ArrayList;

public class MyEvaluateBean {

    public String id;
    public String order_id;
    public int value;
    public String created;
    public String content;

    public ArrayList<ReplayBean> orderEvaluateList;
    public ArrayList<ServerInfoBean> orderList;
    public ArrayList<AddEvalBean> orderEvaluateAfterList;
    public ShopInfoBean  merchant;

    /**
     * Follow-up entry with its own nested reply list.
     */
    public class AddEvalBean{
        public String id;
        public String content;
        public int creatorType;
        public String created;
        public ArrayList<ReplayBean> orderEvaluateList;
    }

    public class ServerInfoBean{
        public String id;
        public String mechService_id;
        public String mechServiceName;
        public String amount;
    }

    /**
     * Merchant summary; status is an int, while ServerInfoBean.amount is a string.
     */
    public class ShopInfoBean{

        public String id;
        public String name;
        public String address;
        public String logo;
        public int status;
    }
}
