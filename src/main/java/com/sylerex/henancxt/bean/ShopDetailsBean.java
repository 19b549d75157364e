/*
 * Holds one shop's detail record as public fields whose names match the keys in the sample below.
 * Images and services are carried as nested lists, and both this class and ImageBean implement
 * Serializable so a whole record can be written as one object graph.
 */
package com.sylerex.henancxt.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopDetailsBean implements Serializable{

    /**
     * id : 3d99c880cb154c9d90e50ef3d212c28e
     * name : 华为手机维修点
     * shortName :
     * expired : 1526630400000
     * description :
     * joinDate : 1520265600000
     * officePhone :
     * region : 410625
     * address : 到就会
     * openDate : null 1520265600000
     * openTime : 08:08-08:08
     * salesAmount : null
     * isPay : 0
     * remark : null
     * openStatus : 1
     * imageList : [{"id":"85cf5bb274ec45d2bc43ce060cacaddd","url":"merchant/20180229/tmp/85cf5bb274ec45d2bc43ce060cacaddd_360x360.jpg","type":0},{"id":"f85f5b0aced1416d80bb592552016a6c","url":"merchant/20180229/tmp/f85f5b0aced1416d80bb592552016a6c_360x360.jpg","type":2}]
     * lbs : 0.55
     * serviceList : [{"id":"a6a2b85f3f144c5ea0368efaadcb1d01","mechService_id":"b15701f5cdb8423b84d55d2e2bbe1aa4","serviceId":"3a382dd9a9ce464fbb77024fe7e571a0","mechServiceName":"<华为>手机没有信号","price":30,"amount":999999}]
     * score : 3.5
     */

    public String id;
    public String name;
    public String shortName;
    /**
     * Dates such as expired and joinDate stay as digit strings, like 1526630400000 in the sample,
     * and must be parsed before any comparison.
     */
    public String expired;
    public String description;
    public String joinDate;
    public String officePhone;
    public String region;
    public String address;
    public String openDate;
    public String openTime;
    public String x;
    public String y;
    public String salesAmount;
    /**
     * Flag values are plain ints and stay 0 unless set.
     */
    public int isPay;
    public int openStatus;
    public float lbs;
    public float score;
    /**
     * ImageBean is a non-static inner class, so each image holds a reference to its
     * ShopDetailsBean, and serializing an image alone still writes the outer record.
     */
    public ArrayList<ImageBean> imageList;
    public ArrayList<ServiceBean> serviceList;

// 图片种类（type）：0-LogoImage,1-PostOfficeImage,2-WorkshopImage,3-TheInteriorImage,4-CertificatesImage
    public class ImageBean implements Serializable {

        //     * 图片ID
            public String id;
            public String url;
            public int type;

    }
}
