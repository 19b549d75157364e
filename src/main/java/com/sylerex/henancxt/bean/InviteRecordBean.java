package com.sylerex.henancxt.bean;

/**
 * Invite row with id, nickname, int level and creation time.
 */
public class InviteRecordBean {

    public String id;
    public String nickName;
    public int level;
    public String created;
}
