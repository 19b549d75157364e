package com.sylerex.henancxt.bean;

import java.io.Serializable;

/**
 * Serializable pickup site entry with address, goods id, region and site id and name; raw and
 * display values of type and status are kept in separate fields.
 */
public class SelfPickBean implements Serializable {

    public String address;
    public String goods_id;
    public String id;
    public String status;	//记录状态
    public String type;	//类别
    public String showType;	//显示类别
    public String region;	//省市区
    public String regionName;	//省市区
    public String showStatus;	//显示状态
    public String remark;	//备注
    public String takeSiteId;
    public String takeSiteName;


}
