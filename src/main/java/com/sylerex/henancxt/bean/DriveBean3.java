package com.sylerex.henancxt.bean;

/**
 * Fourteen string fields for a vehicle's specification, from vin and year to tyre sizes; values
 * such as fuel consumption are stored as text.
 */
public class DriveBean3 {
    public String name;
    public String cartype;
    public String vin;
    public String yeartype;
    public String fronttiresize;
    public String environmentalstandards;
    public String drivemode;
    public String carbody;
    public String manufacturer;
    public String engine;
    public String gearbox;
    public String brand;
    public String comfuelconsumption;
    public String reartiresize;
}
