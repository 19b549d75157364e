/*
 * Content item with string metadata, an int isNotShare and a list of images; status and isDel are
 * strings here, while ImageBean.type is an int.
 */
package com.sylerex.henancxt.bean;

import java.util.ArrayList;

public class CmsBean {

    public String station_id;
    public String title;
    public String shortTitle;
    public String abstraction;
    public String releaseTime;
    public String id;
    public String author;
    public String status;
    public ArrayList<ImageBean> imageList;
    public String url;
    public String isDel;
    public String showContent;
    public String amount;
    public String updateTime;

    public int isNotShare;


    /**
     * Each image carries content_id alongside its own id.
     */
    public class ImageBean {
        public String id;
        public String content_id;
        public int type;
        public String url;
        public String isDefault;
        public String isDel;

    }
}
