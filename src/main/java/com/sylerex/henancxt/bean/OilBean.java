package com.sylerex.henancxt.bean;

/**
 * Holds one province's fuel prices, one string field per grade, plus the update time.
 */
public class OilBean
{

    public String province;
    public String oil89;
    public String oil92;
    public String oil95;
    public String oil0;
    public String oil90;
    public String oil93;
    public String oil97;
    public String updatetime;

    /**
     * Prints province, all seven grade fields and updatetime in declaration order, each quoted.
     */
    @Override
    public String toString() {
        return "OilBean{" +
                "province='" + province + '\'' +
                ", oil89='" + oil89 + '\'' +
                ", oil92='" + oil92 + '\'' +
                ", oil95='" + oil95 + '\'' +
                ", oil0='" + oil0 + '\'' +
                ", oil90='" + oil90 + '\'' +
                ", oil93='" + oil93 + '\'' +
                ", oil97='" + oil97 + '\'' +
                ", updatetime='" + updatetime + '\'' +
                '}';
    }
}
