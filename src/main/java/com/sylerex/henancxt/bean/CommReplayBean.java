package com.sylerex.henancxt.bean;

/**
 * Reply row with ids for itself, its parent, article and member, an int level and author display
 * fields.
 */
public class CommReplayBean {

    public String  id;
    public String  parentId;
    public int     level;
    public String  article_id;
    public String  member_id;
    public String  content;
    public String  type;
    public String  created;
    public String  nickname;
    public String  logoUrl;
}
