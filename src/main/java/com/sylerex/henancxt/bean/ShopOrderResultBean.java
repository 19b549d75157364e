/*
 * Carries the reply to placing a shop order: the order id, a return code and message, and a
 * consume code.
 */
package com.sylerex.henancxt.bean;

public class ShopOrderResultBean {
    /**
     * 返回值:
     * <p>
     * orderId:订单号
     * <p>
     * return_code
     * <p>
     * return_msg
     */
    /**
     * orderId : 21c718986059430ba108b77026631f93
     * return_code :
     * return_msg : null
     * consumeCode : 338272
     * */
    public String orderId;
    public String return_code;
    public String return_msg;
    public String consumeCode;

    /**
     * Prints consumeCode first, then orderId, return_code and return_msg, each in single quotes; a
     * null field shows as 'null'.
     */
    @Override
    public String toString() {
        return "ShopOrderResultBean{" +
                "consumeCode='" + consumeCode + '\'' +
                ", orderId='" + orderId + '\'' +
                ", return_code='" + return_code + '\'' +
                ", return_msg='" + return_msg + '\'' +
                '}';
    }
}
