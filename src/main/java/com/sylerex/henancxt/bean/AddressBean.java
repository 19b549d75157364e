/*
 * Serializable address entry with contact fields; isDefault is an int, not a boolean, and no
 * serialVersionUID is declared.
 */
package com.sylerex.henancxt.bean;

import java.io.Serializable;

public class AddressBean implements Serializable {
    public String id;
    public String address;
    public String region;
    public String name;
    public String created;
    public String phone;
    public String member_id;
    public String remark;
    public int isDefault;
}
