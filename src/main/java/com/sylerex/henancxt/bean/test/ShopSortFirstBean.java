/*
 * Holds a first-level shop category with a sort number and its second-level entries.
 */
package com.sylerex.henancxt.bean.test;

import java.util.ArrayList;

public class ShopSortFirstBean {

    public String id;
    public String title;
    public int sortNo;
    //第一页只有两个，所以长度为1或2
    public ArrayList<ShopSortSecondBean> serviceConfig;

}
