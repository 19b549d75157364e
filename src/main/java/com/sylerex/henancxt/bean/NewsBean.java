package com.sylerex.henancxt.bean;

/**
 * Message entry with text, status and an isSelect value that starts false for each instance.
 */
public class NewsBean {

    public boolean isSelect = false;
    public String id;
    public String parent_id;
    public String created;
    public int status;
    public int showMust;
    public String text;

    /**
     * Prints only id, created, status and text; parent_id, showMust and isSelect are left out.
     */
    @Override
    public String toString() {
        return "NewsBean{" +
                "id='" + id + '\'' +
                ", created='" + created + '\'' +
                ", status=" + status +
                ", text='" + text + '\'' +
                '}';
    }
}
