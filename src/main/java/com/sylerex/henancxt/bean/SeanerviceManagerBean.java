package com.sylerex.henancxt.bean;

/**
 * Holds a service manager's contact details: id, name, phone and user name.
 */
public class SeanerviceManagerBean {

    public String serviceManagerId;
    public String serviceManagerName;
    public String serviceManagerPhone;
    public String serviceManagerUserName;

    /**
     * Prints all four fields in declaration order, each in quotes.
     */
    @Override
    public String toString() {
        return "SeanerviceManagerBean{" +
                "serviceManagerId='" + serviceManagerId + '\'' +
                ", serviceManagerName='" + serviceManagerName + '\'' +
                ", serviceManagerPhone='" + serviceManagerPhone + '\'' +
                ", serviceManagerUserName='" + serviceManagerUserName + '\'' +
                '}';
    }
}
