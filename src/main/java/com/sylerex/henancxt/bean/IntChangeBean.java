package com.sylerex.henancxt.bean;

/**
 * Four int fields for score and coin balances and amounts.
 */
public class IntChangeBean {

    public int scoreBalance;
    public int scoreAmount;
    public int coinBalance;
    public int exchangeCoin;
}
