package com.sylerex.henancxt.bean;

import java.util.ArrayList;

/**
 * Payment bill with prices as doubles, and ids, status and score as strings, plus a list of
 * discount entries.
 */
public class PayBillBean {

    public String abstraction ;

    public double currdiscount;

    public String id;

    public String isDel;

    public String remark ;

    public String status ;

    public String showType ;

    public String item_id ;

    public double intputPrice ;

    public double realyPrice ;

    public String score;

    public String name;

    public String merchant_id;

    public String title ;

    public String salesAmount;

    public ArrayList<BillPriceBean> payList;


    /**
     * The only constructor takes name, so Java provides no no-argument constructor and every other
     * field starts null or 0.
     */
    public PayBillBean(String name){
        this.name = name;

    }

    /**
     * Discount entry keyed by an int member_level, with a double discount.
     */
    public class BillPriceBean{

        public String id ;
        public double discount;
        public int    member_level;
        public String mechPayService_id;
        public String remark;
    }
}
