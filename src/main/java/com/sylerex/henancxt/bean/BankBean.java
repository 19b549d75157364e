package com.sylerex.henancxt.bean;

/**
 * Card entry with names, card number and an int isDefault value.
 */
public class BankBean {
    public String id;
    public String name;
    public String showBankName;
    public String cardNo;
    public int isDefault;
}
