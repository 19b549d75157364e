/*
 * Post record with reply, click and good counts as ints, author display fields and a list of image
 * urls.
 */
package com.sylerex.henancxt.bean;

import java.util.ArrayList;

public class CommBean {

    public String  id;
    public String  title;
    public String  content;
    public int     replyAmount;
    public int     clickAmount;
    public int     goodAmount;
    public String created;
    public String creator;
    public String nickname;
    public String logoUrl;

    public ArrayList<ImageBean> imageList;

    /**
     * Holds only a url; the semicolon after the class body is legal Java.
     */
    public class ImageBean{
        public String url;
    };
}
