/*
 * Converts a search-service coordinate into a map coordinate by copying latitude and longitude
 * unchanged.
 */
package com.sylerex.henancxt.utils;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 高德地图坐标工具
 */
public class AMapUtil {

    /**
     * 把 LatLonPoint（搜索结果坐标）转换为地图用的 LatLng
     */
    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        // A null point throws NullPointerException.
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }
}
