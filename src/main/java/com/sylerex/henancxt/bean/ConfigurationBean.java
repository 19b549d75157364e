/*
 * Configuration entry that holds a code and value under a parent_code.
 */
package com.sylerex.henancxt.bean;

public class ConfigurationBean {

    public String id;
    public String parent_code;
    public String title;
    public String code;
    public String value;
    public String remark;

    /**
     * Leaves out remark, so two entries that differ only in remark print the same.
     */
    @Override
    public String toString() {
        return "ConfigurationBean{" +
                "id='" + id + '\'' +
                ", parent_code='" + parent_code + '\'' +
                ", title='" + title + '\'' +
                ", code='" + code + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
