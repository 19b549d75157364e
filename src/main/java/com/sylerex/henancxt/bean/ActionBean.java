/*
 * Holds one activity entry as public fields plus a list of images; callers read and write the
 * fields directly.
 */
package com.sylerex.henancxt.bean;

import java.util.ArrayList;

public class ActionBean {

    public String address;
    public String startDate;
    public String endDate;
    public String title;
    public String id;
    public String imageUrl;
    public String showDetail;

    public String abstraction;
    public String city;
    public String created;
    public String required;

    public ArrayList<ImageBean> imageList;

    /**
     * Non-static inner class, so each ImageBean instance needs an enclosing ActionBean.
     */
    public class ImageBean{
        public String url;
    }
}
