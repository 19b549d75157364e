package com.sylerex.henancxt.bean;

/**
 * Coin amounts are ints, while both cash values are floats.
 */
public class AxbChangeBean {

    public int   coinAmount;
    public int   coinBalance;
    public float cashBalance;
    public float exchangeCash;

}
