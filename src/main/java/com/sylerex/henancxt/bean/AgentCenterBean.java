package com.sylerex.henancxt.bean;

/**
 * Carries three int totals; any total never assigned reads as 0.
 */
public class AgentCenterBean {

    public int agentrTotal;
    public int memberrTotal;
    public int enterTotal;
}
