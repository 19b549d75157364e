package com.sylerex.henancxt.bean;

/**
 * Member car entry with brand, model, plate, price level and purchase date, all strings, so level
 * and status are not numeric here.
 */
public class MyCarInfoBean {

    public String id;
    public String brand_name;
    public String carLogo;
    public String carNo;
    public String level;
    public String model_name;
    public String priceLevel;
    public String purchaseDate;
    public String remark;
    public String status;
    public String type;

    /**
     * Lists all eleven fields in declaration order for logging; numbers and nulls alike appear
     * quoted, so the output does not show a field's type.
     */
    @Override
    public String toString() {
        return "MyCarInfoBean{" +
                "id='" + id + '\'' +
                ", brand_name='" + brand_name + '\'' +
                ", carLogo='" + carLogo + '\'' +
                ", carNo='" + carNo + '\'' +
                ", level='" + level + '\'' +
                ", model_name='" + model_name + '\'' +
                ", priceLevel='" + priceLevel + '\'' +
                ", purchaseDate='" + purchaseDate + '\'' +
                ", remark='" + remark + '\'' +
                ", status='" + status + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
