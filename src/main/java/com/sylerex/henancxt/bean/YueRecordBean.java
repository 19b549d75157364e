/*
 * Holds one balance entry; created is a compact digit string in the sample, while the amounts are
 * doubles.
 */
package com.sylerex.henancxt.bean;

public class YueRecordBean {

    /**
     * showSource : 手工录入
     * created : 20180322070041
     * addAmount : 500
     * balance : 500
     * remark :
     */

    public String showSource;
    public String created;
    public double addAmount;
    public double balance;
    public String remark;
}
