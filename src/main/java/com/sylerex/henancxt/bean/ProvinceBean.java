package com.sylerex.henancxt.bean;

import java.util.ArrayList;

/**
 * Three-level region tree: a province holds cities and each city holds counties, and both levels
 * use a field named regionList. Each nested inner instance needs its outer instance.
 */
public class ProvinceBean {

    public String id;
    public String name;
    public ArrayList<CityBean> regionList;

    public class CityBean{
        public String id;
        public String name;
        public String code;
        public ArrayList<CountyBean> regionList;

        public class CountyBean{
            public String id;
            public String name;
            public String code;
            public String parent_code;
        }
    }
}
