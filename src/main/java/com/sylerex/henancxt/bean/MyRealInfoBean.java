package com.sylerex.henancxt.bean;

/**
 * Holds a member's identity check data as eight string fields.
 */
public class MyRealInfoBean {

    public String created;
    public String driverLicenseDate;
    public String id;
    public String idCardNo;
    public String isDel;
    public String member_id;
    public String name;
    public String status;

    /**
     * Covers all eight fields in alphabetical order, which here matches declaration order; each
     * value is quoted.
     */
    @Override
    public String toString() {
        return "MyRealInfoBean{" +
                "created='" + created + '\'' +
                ", driverLicenseDate='" + driverLicenseDate + '\'' +
                ", id='" + id + '\'' +
                ", idCardNo='" + idCardNo + '\'' +
                ", isDel='" + isDel + '\'' +
                ", member_id='" + member_id + '\'' +
                ", name='" + name + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
