/*
 * Holds a second-level entry; type is a String, so the listed codes 0, 1 and 2 must be compared as
 * text.
 */
package com.sylerex.henancxt.bean.test;

public class ShopSortSecondBean {
    /**
     * type:0,1,2
     *
     * name:qq，discount，wx
     * 图片优化：type:0,1,2，monthSpending
     * 似乎这个条目有以下几种类型，规定一个类型形成图标，如discount，另一个为qq，wx，另一个为提现的类型
     * numb为刷脸、交易记录、虚拟充值
     * */
    public String id;
    /**
     * type:0,1,2
     *
     * name:qq，discount，pc刷脸，交易记录，wx,
     */
    public String type;
    public String name;
    public String numb;
}
