/*
 * Holds an SMS code reply: the code and a codeFlag string; toString prints both quoted.
 */
package com.sylerex.henancxt.bean;

public class SmsBean {

    /**
     * code : 207638
     * codeFlag : 90840f4ca1144283abc8f27e7572635a
     */

    public String code;
    public String codeFlag;

    @Override
    public String toString() {
        return "SmsBean{" +
                "code='" + code + '\'' +
                ", codeFlag='" + codeFlag + '\'' +
                '}';
    }
}
