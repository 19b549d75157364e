/*
 * Draws a driving route on an AMap 2D map from a DrivePath. addToMap collects each step's polyline
 * points and traffic segments, puts a node marker at each step's first point, and adds start, end
 * and via-point markers. It then draws either one single-color polyline or a chain of polylines
 * colored by traffic status. Start, end and node markers go through inherited RouteOverlay
 * helpers, while via-point markers are kept in this class's own list so removeFromMap can take
 * them off. Static helpers compute the spherical distance between two points and interpolate a
 * point at a given distance along a segment.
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
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.utils.AMapUtil;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverLay extends RouteOverlay {
	private PolylineOptions mPolylineOptions;
	/**
	 * Group being built by colorWayUpdate; it lives across loop iterations so consecutive segments
	 * with the same status extend one polyline.
	 */
	private PolylineOptions mPolylineOptionscolor = null;
	/**
	 * Every TMC of every step in route order, refilled by addToMap and handed to colorWayUpdate.
	 */
	private List<TMC> tmcs;
	private boolean isColorfulline = true;
	/**
	 * Path points of all steps in order, without the added start and end points.
	 */
	private List<LatLng> mLatLngsOfPath;
	private List<Marker> throughPointMarkerList = new ArrayList<Marker>();
	/**
	 * Remembered so markers created later by addThroughPointMarker take the last visibility that
	 * was set.
	 */
	private boolean throughPointMarkerVisible = true;
	private List<LatLonPoint> throughPointList;

	private Context mContext;

	private float mWidth = 25f;

	private DrivePath drivePath;  // 当前路线
	/**
	 * Only stores its arguments and draws nothing until addToMap. Start and end are converted to
	 * LatLng once here, while via points stay LatLonPoint and are converted when used.
	 */
	public DrivingRouteOverLay(Context context, AMap amap, DrivePath path,
			LatLonPoint startPoint, LatLonPoint endPoint,
			List<LatLonPoint> throughPointList) {
		super(context);
		this.mContext = context;
		this.mAMap = amap;
		this.drivePath = path;
		this.startPoint = AMapUtil
				.convertToLatLng(startPoint);
		this.endPoint = AMapUtil
				.convertToLatLng(endPoint);
		this.throughPointList = throughPointList;
	}

	public void setIsColorfulline(boolean iscolorfulline) {
		this.isColorfulline = iscolorfulline;
	}
	
	@Override
	public float getRouteWidth() {
		return mWidth;
	}

	public void setRouteWidth(float width) {
		this.mWidth = width;
	}

	public void addToMap() {
		// Runs before the checks so each call starts a fresh single-color polyline with the
		// current width and drive color; setRouteWidth therefore has to come before addToMap to
		// take effect.
		initPolylineOptions();
		try {
			if (mAMap == null) {
				return;
			}
			// A zero width or a missing path returns before any marker or line is added.
			if (mWidth == 0 || drivePath == null)
				return;
			mLatLngsOfPath = new ArrayList<LatLng>();
			tmcs = new ArrayList<TMC>();
			List<DriveStep> drivePaths = drivePath
					.getSteps();

			// The single-color line runs from the start point through every step point in order to
			// the end point, so it touches both end markers.
			mPolylineOptions.add(startPoint);
			LatLonPoint latlonPoint = null;
			LatLng latlngPoint = null;
			for (DriveStep step : drivePaths) {
			    /*
			      获得经过节点的经纬度坐标
			     */
				List<LatLonPoint> mlatLonPoints = step.getPolyline();
				/**
				 * 有关路况相关的信息
				 */
				List<TMC> tmCs = step.getTMCs();
				// 添加所有路况
				tmcs.addAll(tmCs);
				// get(0) needs each step to have at least one point; any exception here is caught
				// below and stops the rest of the drawing.
				latlonPoint = mlatLonPoints.get(0);
				latlngPoint = convertToLatLng(latlonPoint);
				addDrivingStationMarkers(step, latlngPoint);

				// 遍历所在点的经纬度
				for (LatLonPoint point : mlatLonPoints) {
				    /*
				      将点添加到PolylineOptions中，并记录路径上的点
				     */
					mPolylineOptions.add(convertToLatLng(point));
					mLatLngsOfPath.add(convertToLatLng(point));
				}
			}

			mPolylineOptions.add(endPoint);  // 添加终点
			// Start and end markers from an earlier draw are removed and nulled first, so they are
			// not left on the map beside the ones added next.
			if (startMarker != null) {
				startMarker.remove();
				startMarker = null;
			}
			if (endMarker != null) {
				endMarker.remove();
				endMarker = null;
			}
			addStartAndEndMarker(); // 添加起始点和终点
			addThroughPointMarker();  // 在地图上添加经过的点
            // 如果是彩色线，并且有路况信息
			if (isColorfulline && (tmcs.size() > 0)) {
				colorWayUpdate(tmcs); // 更新彩色线
			} else {
				showPolyline();       // 否则绘制单色线
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	private void initPolylineOptions() {
		mPolylineOptions = null;
		mPolylineOptions = new PolylineOptions();
		mPolylineOptions.color(getDriveColor()).width(getRouteWidth());
	}
	
	/**
	 * 绘制路线
	 *
	 */
	private void showPolyline() {
		addPolyLine(mPolylineOptions);
	}

	/**
	 * 根据不同的路段拥堵情况显示不同颜色
	 *
	 * @param list
	 */
	private void colorWayUpdate(List<TMC> list) {
		if (mAMap == null)
			return;
		if (list == null || list.size() <= 0) {
			return;
		}
		// A dashed line joins the start point to the first point of the first traffic segment,
		// because the colored groups cover only the TMC polylines.
		addPolyLine(new PolylineOptions().add(startPoint, AMapUtil
				.convertToLatLng(list.get(0).getPolyline()
						.get(0))).setDottedLine(true));  // 起点到第一段路况的虚线
		// status is the traffic status of the open group. A segment with the same status extends
		// the group, and one with another status flushes the old group in its own color and opens
		// a new one. For statuses A, A, B the result is one A line over both segments and one B
		// line.
		String status = "";
		for (int i = 0; i < list.size(); i++) {
			TMC segMent = list.get(i);
			List<LatLonPoint> mPolyline = segMent.getPolyline();
			if (status.equals(segMent.getStatus())) {
				// Starts at index 1, so a continuing segment contributes all but its first point.
				for (int j = 1, size = mPolyline.size(); j < size; j++) {
					mPolylineOptionscolor.add(AMapUtil.convertToLatLng(mPolyline
							.get(j)));
				}

			} else {
				if (mPolylineOptionscolor != null) {
					addPolyLine(mPolylineOptionscolor.color(getcolor(status)));
				}
				mPolylineOptionscolor = null;
				mPolylineOptionscolor = new PolylineOptions().width(
						getRouteWidth());
				status = segMent.getStatus();
				for (int j = 0, size = mPolyline.size(); j < size; j++) {
					mPolylineOptionscolor.add(AMapUtil.convertToLatLng(mPolyline
							.get(j)));
				}
			}
			// After the last segment the open group is drawn, and a dashed line joins its last
			// point to the end point.
			if (i == (list.size() - 1)) {
				if (mPolylineOptionscolor != null) {
					addPolyLine(mPolylineOptionscolor.color(getcolor(status)));
					addPolyLine(new PolylineOptions().add(AMapUtil
							.convertToLatLng(mPolyline.get(mPolyline.size() - 1)),
							endPoint).setDottedLine(true));
				}

			}

		}

	}

	/**
	 * Maps the four known status strings to green, yellow, red and a fixed hex color; any other
	 * value falls back to a second fixed hex color.
	 */
	private int getcolor(String status) {
		int color = 0;
		if (status.equals("畅通")) {
			color = Color.GREEN;
		} else if (status.equals("缓行")) {
			color = Color.YELLOW;
		} else if (status.equals("拥堵")) {
			color = Color.RED;
		} else if (status.equals("严重拥堵")) {
			color = Color.parseColor("#990033");
		} else {
			color = Color.parseColor("#537edc");
		}
		return color;
	}
	
	public LatLng convertToLatLng(LatLonPoint llp) {
		return AMapUtil.convertToLatLng(llp);
	}

	/**
	 * 添加驾车路段节点的标记
	 */
	private void addDrivingStationMarkers(DriveStep driveStep,
			LatLng latLng) {
		// Uses the inherited nodeIconVisible flag, so node markers follow the base class's
		// visibility setting at the time they are created.
		addStationMarker(new MarkerOptions()
				.position(latLng)
				.title("方向:"+driveStep.getAction()+"\n道路:"+driveStep.getRoad())
				.snippet(driveStep.getInstruction()).visible(nodeIconVisible)
				.anchor(0.5f, 0.5f)
				.icon(getDriveBitmapDescriptor()));
	}

	@Override
	protected LatLngBounds getLatLngBounds() {
		LatLngBounds.Builder b = LatLngBounds.builder();
		b.include(new LatLng(startPoint.latitude, startPoint.longitude));
		b.include(new LatLng(endPoint.latitude, endPoint.longitude));
		if (throughPointList != null && throughPointList.size() > 0) {
			for (int i = 0; i < throughPointList.size(); i++) {
				b.include(new LatLng(throughPointList.get(i).getLatitude(),
						throughPointList.get(i).getLongitude()));
			}
		}
		return b.build();
	}
	
	public void setThroughPointIconVisibility(boolean visible) {
		try {
            throughPointMarkerVisible = visible;
			if (throughPointMarkerList != null
                    && throughPointMarkerList.size() > 0) {
				for (int i = 0; i < throughPointMarkerList.size(); i++) {
					throughPointMarkerList.get(i).setVisible(visible);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void addThroughPointMarker() {
		// Null entries in the via-point list are skipped. Each marker created is kept in
		// throughPointMarkerList for later visibility changes and removal.
		if (throughPointList != null && throughPointList.size() > 0) {
			for (int i = 0; i < throughPointList.size(); i++) {
				LatLonPoint latlonPoint = throughPointList.get(i);
				if (latlonPoint != null) {
					throughPointMarkerList.add(mAMap
							.addMarker(new MarkerOptions()
							.position(
									new LatLng(latlonPoint.getLatitude(),
											latlonPoint.getLongitude()))
							.visible(throughPointMarkerVisible)
							.icon(getThroughPointBitDes())
							.title("途经点"))
					);
				}
			}
		}
	}

	private BitmapDescriptor getThroughPointBitDes(){
		return BitmapDescriptorFactory.fromResource(R.drawable.amap_through);
	}
	
	public static int calculateDistance(LatLng latLng1, LatLng latLng2) {
		return calculateDistance(latLng1.longitude, latLng1.latitude,
				latLng2.longitude, latLng2.latitude);
	}

	/**
	 * 球面距离：由两点在单位球上的弦长求大圆弧长，再乘以地球直径（米）
	 */
	public static int calculateDistance(double longitude1, double latitude1,
			double longitude2, double latitude2) {
		double lon1 = longitude1 * 0.01745329251994329;
		double lat1 = latitude1 * 0.01745329251994329;
		double lon2 = longitude2 * 0.01745329251994329;
		double lat2 = 0.01745329251994329 * latitude2;
		double sinLon1 = Math.sin(lon1);
		double sinLat1 = Math.sin(lat1);
		double cosLon1 = Math.cos(lon1);
		double cosLat1 = Math.cos(lat1);
		double sinLon2 = Math.sin(lon2);
		double sinLat2 = Math.sin(lat2);
		double cosLon2 = Math.cos(lon2);
		double cosLat2 = Math.cos(lat2);
		// Each point becomes a unit-sphere vector built from the cos and sin of its latitude and
		// longitude, and chord is the difference of the two vectors.
		double[] chord = {cosLon1 * cosLat1 - cosLon2 * cosLat2,
				cosLat1 * sinLon1 - cosLat2 * sinLon2, sinLat1 - sinLat2};
		// Half the chord length is the sine of half the central angle, so asin gives that half
		// angle and the product gives the arc length; the cast truncates toward zero.
		return (int) (Math.asin(Math.sqrt(chord[0] * chord[0] + chord[1] * chord[1]
				+ chord[2] * chord[2]) / 2.0) * 1.27420015798544E07);
	}
	
	public static LatLng getPointForDis(LatLng mStartPoint,
			LatLng mEndPoint, double gpsInDis) {
		// Plain linear interpolation in latitude and longitude. With d = 1000 and gpsInDis = 250,
		// ratio is 0.25 and the point lies a quarter of the way from start to end; a gpsInDis
		// larger than d gives a point beyond the end.
		double d = calculateDistance(mStartPoint, mEndPoint);
		double ratio = gpsInDis / d;
		double pointOnLineLA = (mEndPoint.latitude - mStartPoint.latitude)
				* ratio + mStartPoint.latitude;
		double pointOnLineLO = (mEndPoint.longitude - mStartPoint.longitude)
				* ratio + mStartPoint.longitude;
		return new LatLng(pointOnLineLA, pointOnLineLO);
	}
	
	@Override
	public void removeFromMap() {
		try {
			super.removeFromMap();
			if (throughPointMarkerList != null
					&& throughPointMarkerList.size() > 0) {
				for (int i = 0; i < throughPointMarkerList.size(); i++) {
					throughPointMarkerList.get(i).remove();
				}
				throughPointMarkerList.clear();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
