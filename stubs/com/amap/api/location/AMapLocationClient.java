/*
 * Stand-in for the AMap location SDK (com.amap.api:location), which cannot give a fix on this
 * host (it needs a device and AMap's servers). Written from the app's callers. startLocation()
 * takes the newest last known location of Android's GPS and network providers (a test or run
 * sets it through Robolectric's ShadowLocationManager) and, when the option asks for an address,
 * looks it up with Android's Geocoder: the one getGeocoder(context) returns, so that a test can
 * set its answer with shadowOf(AMapLocationClient.getGeocoder(app)).setFromLocation(addresses).
 * Geocoder's Address has no region codes, so the AMap adCode and cityCode are read from the
 * Address extras "adcode" and "citycode". One AMapLocation then goes to the listener on the main thread: error code 0 with
 * the fix and address, or 12 without a location permission, 6 with no fix, 4 with no address.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private static Context sGeocoderContext;
    private static Geocoder sGeocoder;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private Runnable mPending;

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        stopLocation();
        final AMapLocation location = locate();
        mPending = new Runnable() {
            @Override
            public void run() {
                mPending = null;
                if (mListener != null) {
                    mListener.onLocationChanged(location);
                }
            }
        };
        mHandler.post(mPending);
    }

    public void stopLocation() {
        if (mPending != null) {
            mHandler.removeCallbacks(mPending);
            mPending = null;
        }
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private AMapLocation locate() {
        if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限 (no location permission)");
        }
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location gps = manager == null ? null : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location network = manager == null ? null : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        AMapLocation location;
        if (gps != null && (network == null || gps.getTime() >= network.getTime())) {
            location = new AMapLocation(gps, AMapLocation.LOCATION_TYPE_GPS);
        } else if (network != null) {
            location = new AMapLocation(network, AMapLocation.LOCATION_TYPE_WIFI);
        } else {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位失败，没有可用的位置 (no last known GPS or network location)");
        }
        if (!mOption.needAddress) {
            return location;
        }
        Address address = null;
        try {
            List<Address> addresses = getGeocoder(mContext).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                address = addresses.get(0);
            }
        } catch (Exception e) {
            // No geocoder service: treated as no address below.
        }
        if (address == null) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_CONNECTION, "逆地理编码失败 (Geocoder gave no address for this fix)");
        }
        location.country = text(address.getCountryName());
        location.province = text(address.getAdminArea());
        location.city = text(address.getLocality());
        location.district = text(address.getSubLocality());
        location.street = text(address.getThoroughfare());
        location.streetNum = text(address.getSubThoroughfare());
        location.aoiName = text(address.getPremises());
        Bundle extras = address.getExtras();
        if (extras != null) {
            location.adCode = text(extras.getString("adcode"));
            location.cityCode = text(extras.getString("citycode"));
        }
        if (address.getMaxAddressLineIndex() >= 0) {
            location.address = text(address.getAddressLine(0));
        } else {
            location.address = location.province + location.city + location.district + location.street + location.streetNum;
        }
        return location;
    }

    /** The Geocoder every client of this application asks for addresses (stand-in only). */
    public static synchronized Geocoder getGeocoder(Context context) {
        Context application = context.getApplicationContext();
        if (sGeocoder == null || sGeocoderContext != application) {
            sGeocoderContext = application;
            sGeocoder = new Geocoder(application, Locale.SIMPLIFIED_CHINESE);
        }
        return sGeocoder;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
