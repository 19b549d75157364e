/*
 * Stand-in for the AMap location SDK (com.amap.api:location), which cannot give a fix on this
 * host (it needs a device and AMap's servers). Written from the app's callers: told the one
 * location a started AMapLocationClient finds.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
