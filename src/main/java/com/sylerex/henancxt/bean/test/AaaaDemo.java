package com.sylerex.henancxt.bean.test;

public class AaaaDemo {
    /**
     * 时间：0,1,2,3,4,5
     * 分割：/," "
     * 标题：
     * 内容：
     * 图片地址
     */
    //最多只有两个时间
    public int aaaaType;
    public String aaaaTitle;
    public String aaaaDesc;
    public String aaaaPic;
}
