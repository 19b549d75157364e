/*
 * Holds one payment record; the only constructor takes type, date, money and a moneychange sign
 * such as + in the sample.
 */
package com.sylerex.henancxt.bean;

public class YuePayRecordBean {
    /**
     * type : 1
     * date : 20170101
     * money : 100
     * moneychange : +
     */

    public int type;
    public String date;
    public String money;
    public String moneychange;

    public YuePayRecordBean(int type, String date, String money, String moneychange) {
        this.type = type;
        this.date = date;
        this.money = money;
        this.moneychange = moneychange;
    }
}
