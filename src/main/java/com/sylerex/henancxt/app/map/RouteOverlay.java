/*
 * Base class for drawing one route on an AMap 2D map. Subclasses set mAMap, startPoint and
 * endPoint, draw with addStartAndEndMarker, addStationMarker and addPolyLine, and erase with
 * removeFromMap. Each station marker and polyline that is added is tracked in a list so they can
 * all be removed together. The start and end markers are held in their own fields. getLatLngBounds
 * gives a box that contains both ends. The color, icon and width getters are overridable hooks for
 * subclasses.
 */
package com.sylerex.henancxt.app.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线图层基类：在高德2D地图上画起终点标记、路段节点标记和路线，并能把它们一起移除。
 */
public class RouteOverlay {
    /**
     * Nothing in this class assigns mAMap, startPoint or endPoint. mAMap must be set before any
     * add method runs, since those methods dereference it directly. startPoint and endPoint must
     * be set before addStartAndEndMarker and getLatLngBounds.
     */
    protected AMap mAMap;
    protected LatLng startPoint;
    protected LatLng endPoint;
    protected Marker startMarker;
    protected Marker endMarker;
    /**
     * 路段节点标记是否显示
     */
    protected boolean nodeIconVisible = true;

    private Context mContext;
    private List<Marker> stationMarkers = new ArrayList<Marker>();
    private List<Polyline> allPolyLines = new ArrayList<Polyline>();

    public RouteOverlay(Context context) {
        this.mContext = context;
    }

    /**
     * 去掉图层上的所有标记和线
     */
    public void removeFromMap() {
        // The startMarker and endMarker fields are not set to null here, so a second call removes
        // the same two markers again.
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        for (Marker marker : stationMarkers) {
            marker.remove();
        }
        for (Polyline line : allPolyLines) {
            line.remove();
        }
        // Clearing the lists after removal keeps already removed objects out of later draws and
        // makes a repeated call skip them.
        stationMarkers.clear();
        allPolyLines.clear();
    }

    /**
     * 添加起点（绿）和终点（红）标记
     */
    protected void addStartAndEndMarker() {
        // Call this once per drawing. A second call replaces both fields, after which
        // removeFromMap only reaches the newer pair.
        startMarker = mAMap.addMarker(new MarkerOptions()
                .position(startPoint)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
                .title("起点"));
        endMarker = mAMap.addMarker(new MarkerOptions()
                .position(endPoint)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                .title("终点"));
    }

    /**
     * 包含起点和终点的范围
     */
    protected LatLngBounds getLatLngBounds() {
        // With only the two ends included, the result is the smallest box that has them as
        // opposite corners. If start and end are the same point, the box has zero size.
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(startPoint);
        b.include(endPoint);
        return b.build();
    }

    protected void addStationMarker(MarkerOptions options) {
        // Only a non-null result is tracked, so removeFromMap can remove every list entry without
        // checking for null.
        Marker marker = mAMap.addMarker(options);
        if (marker != null) {
            stationMarkers.add(marker);
        }
    }

    protected void addPolyLine(PolylineOptions options) {
        Polyline polyline = mAMap.addPolyline(options);
        if (polyline != null) {
            allPolyLines.add(polyline);
        }
    }

    /**
     * 驾车路线颜色
     */
    protected int getDriveColor() {
        return Color.parseColor("#537edc");
    }

    /**
     * 驾车路段节点图标
     */
    protected BitmapDescriptor getDriveBitmapDescriptor() {
        return BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE);
    }

    /**
     * 路线宽度
     */
    public float getRouteWidth() {
        // Fixed at 18 for every route unless a subclass overrides it.
        return 18f;
    }
}
