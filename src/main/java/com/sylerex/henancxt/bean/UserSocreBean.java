/*
 * Holds score totals as ints; lastEntryTime is a string and is null in the sample.
 */
package com.sylerex.henancxt.bean;

public class UserSocreBean {

    /**
     * balance : 0
     * addScoreTotal : 0
     * lastEntryTime : null
     * usedScoreTotal : 0
     */

    public int balance;
    public int addScoreTotal;
    public String lastEntryTime;
    public int usedScoreTotal;

}
