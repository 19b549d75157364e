/*
 * Holds a sign-in summary; all three values are strings even where the sample shows numbers such
 * as 157.5 and 9, so callers must parse them.
 */
package com.sylerex.henancxt.bean;

public class SignBean {

    /**
     * socre : 157.5
     * days : 9
     * sorceAmount : 23.2
     */

    public String socre;
    public String days;
    public String sorceAmount;

    @Override
    public String toString() {
        return "SignBean{" +
                "socre='" + socre + '\'' +
                ", days='" + days + '\'' +
                ", sorceAmount='" + sorceAmount + '\'' +
                '}';
    }
}
