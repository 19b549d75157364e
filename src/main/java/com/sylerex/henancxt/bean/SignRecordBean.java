/*
 * Holds one sign-in record: an id, added score, creation time and remark.
 */
package com.sylerex.henancxt.bean;

public class SignRecordBean {
    public boolean isSign = false;//辅助参数，请求数据时不设置，默认为false
    public String id;
    public int addScore;
    public long created;
    public String remark;
}
