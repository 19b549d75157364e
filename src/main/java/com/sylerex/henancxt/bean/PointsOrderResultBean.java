package com.sylerex.henancxt.bean;

/**
 * Order number and postage.
 */
public class PointsOrderResultBean {

    public String orderNo;
    public double postage;

    /**
     * postage is a double but is printed inside quotes.
     */
    @Override
    public String toString() {
        return "PointsOrderResultBean{" +
                "orderNo='" + orderNo + '\'' +
                ", postage='" + postage + '\'' +
                '}';
    }
}
