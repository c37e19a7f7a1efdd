/*
 * Helpers around the Baidu map SDK. They parse "longitude,latitude" strings into LatLng (with or
 * without conversion from GPS coordinates), measure distances, and move or zoom a map with
 * animation. Other helpers set the location marker and build static map image URLs. Driving routes
 * open through a confirmation dialog: showDialog2Navi shows a NoticetDialogFragment, and its
 * confirm button calls one of the private startNavi overloads. All of these overloads end in the
 * one that calls BaiduMapRoutePlan.
 */
package com.fenvarex.obd.util;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.fenvarex.obd.ui.dialog.NoticetDialogFragment;

public class BaiDuMapUtil
{

	/**
	 * Expects longitude first, e.g. "116.40,39.91" gives LatLng(39.91, 116.40), which is then
	 * converted from GPS coordinates into Baidu's system; input without a comma throws
	 * ArrayIndexOutOfBoundsException and non-numbers throw NumberFormatException.
	 */
	public static LatLng Gps2Baidu(String location)
	{
		String ps[] = location.split(",");
		double lng = Double.parseDouble(ps[0]);
		double lat = Double.parseDouble(ps[1]);
		LatLng sourceLatLng = new LatLng(lat, lng);
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);
		converter.coord(sourceLatLng);
		return converter.convert();
	}

	/**
	 * Parses the same "longitude,latitude" order but skips conversion, so the point keeps whatever
	 * coordinate system the string used.
	 */
	public static LatLng String2Baidu(String location)
	{
		String ps[] = location.split(",");
		double lng = Double.parseDouble(ps[0]);
		double lat = Double.parseDouble(ps[1]);
		return new LatLng(lat, lng);
	}

	public static double getDistance(LatLng start, LatLng end)
	{
		return DistanceUtil.getDistance(start, end);
	}

	/**
	 * 启动百度地图驾车路线
	 * @param activity 上下文
	 * @param mLat1 纬度1
	 * @param mLon1 经度1
	 * @param mLat2 纬度2
	 * @param mLon2 经度2
	 */
	private static void startNavi(Activity activity,
			double mLat1, double mLon1, double mLat2, double mLon2)
	{
		// 构建 导航参数
		LatLng pt_start = new LatLng(mLat1, mLon1);
		LatLng pt_end = new LatLng(mLat2, mLon2);
		// Web route support is switched on before the route request is built.
		BaiduMapRoutePlan.setSupportWebRoute(true);
		RouteParaOption para = new RouteParaOption().startPoint(pt_start)
				.endPoint(pt_end).busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);
		try
		{
			// If the Baidu Map app cannot serve the route, the exception is only printed and the
			// caller gets no notice.
			BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, activity);
		} catch (BaiduMapAppNotSupportNaviException e)
		{
			e.printStackTrace();
		}
	}

	private static void startNavi(Activity activity,
			LatLng pt1, LatLng pt2){
		// Unpacks both LatLng values into the latitude and longitude overload.
		startNavi(activity,pt1.latitude,pt1.longitude,pt2.latitude,pt2.longitude);
	}
	
	private static void startNavi(Activity activity,
			String ptstart, String ptend){
		// Both strings use the longitude first order of String2Baidu and get no GPS conversion.
		String ps1[] = ptstart.split(",");
		double lng1 = Double.parseDouble(ps1[0]);
		double lat1 = Double.parseDouble(ps1[1]);
		LatLng p1 = new LatLng(lat1, lng1);

		String ps2[] = ptend.split(",");
		double lng2 = Double.parseDouble(ps2[0]);
		double lat2 = Double.parseDouble(ps2[1]);
		LatLng p2 = new LatLng(lat2, lng2);
		
		startNavi(activity,p1.latitude,p1.longitude,p2.latitude,p2.longitude);
	}
	/**
	 * 弹框选择是否使用百度地图导航
	 * @param activity
	 * @param pt1
	 * @param pt2
	 * @param manager
	 */
	public static void showDialog2Navi(final Activity activity,
			final LatLng pt1, final LatLng pt2, FragmentManager manager)
	{
		final NoticetDialogFragment dialogFragment = new NoticetDialogFragment();
		// Only the message is set, so the buttons keep whatever labels NoticetDialogFragment uses
		// by default.
		dialogFragment.setContent("是否使用百度地图进行导航");
		dialogFragment
				.setListener(new NoticetDialogFragment.OnDialogCallBackListener()
				{

					@Override
					public void onConfirm()
					{
						// The dialog is closed before the map app is launched.
						dialogFragment.dismiss();
						// 打开地图
						startNavi(activity, pt1, pt2);
					}

					@Override
					public void onCancle()
					{
						dialogFragment.dismiss();
					}
				});
		// Both showDialog2Navi overloads use the same fragment tag.
		dialogFragment.show(manager, "baidumapfragment");
	}

	/**
	 * 弹框选择是否使用百度地图导航
	 * @param activity
	 * @param pt1
	 * @param pt2
	 * @param manager
	 */
	public static void showDialog2Navi(final Activity activity,
			final String pt1, final String pt2, FragmentManager manager)
	{
		final NoticetDialogFragment dialogFragment = new NoticetDialogFragment();
		dialogFragment.setContent("是否使用百度地图进行导航");
		dialogFragment
				.setListener(new NoticetDialogFragment.OnDialogCallBackListener()
				{

					@Override
					public void onConfirm()
					{
						dialogFragment.dismiss();
						// 打开地图
						startNavi(activity, pt1, pt2);
					}

					@Override
					public void onCancle()
					{
						dialogFragment.dismiss();
					}
				});
		dialogFragment.show(manager, "baidumapfragment");
	}

	public static void animate2Point(LatLng ll, BaiduMap mBaiduMap)
	{
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		// The move is animated rather than applied at once; zoomTo below works the same way.
		mBaiduMap.animateMapStatus(u);
	}

	public static void zoomTo(float zoomLevel, BaiduMap mBaiduMap)
	{
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
		mBaiduMap.animateMapStatus(u);
	}

	/**
	 * 显示或隐藏缩放控件
	 * @param mMapView
	 * @param is_show
	 */
	public static void showZoomControls(MapView mMapView, boolean is_show)
	{
		mMapView.showZoomControls(is_show);
	}

	/**
	 * 设置标注
	 * @param bmapView
	 * @param mCurrentMarker
	 */
	public static void setMarker(MapView bmapView, BitmapDescriptor mCurrentMarker)
	{
		// 定位初始化
		MyLocationConfiguration config = new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true,
				mCurrentMarker);
		// The marker is set as the location layer's configuration in NORMAL mode, with direction
		// shown.
		bmapView.getMap().setMyLocationConfigeration(config);
	}

	/**
	 * 地图缩略图
	 * @param latitude 纬度
	 * @param longitude 经度
	 * @param width 宽度
	 * @param height 高度
	 * @param is_hd 是否生成高清地图
	 */
	public static String getMapImage(
			String latitude, 
			String longitude, 
			int width, 
			int height, 
			boolean is_hd){
    	StringBuilder param = new StringBuilder();
    	// Builds a static map image URL centred on the point with one marker there, at a fixed
    	// zoom of 16; longitude comes before latitude, and the values are appended without URL
    	// encoding.
    	param.append("http://api.map.baidu.com/staticimage?");
    	
    	param.append("center=");
		param.append(longitude).append(",").append(latitude);
		
		param.append("&markers=");
    	param.append(longitude).append(",").append(latitude);
		
		param.append("&markerStyles=");
    	param.append("-1,http://203.0.113.10/pic/icon/mrk_focus_red.png,-1,23,25");
		param.append("&zoom=");
    	param.append("16");
		
		param.append("&width=");
    	param.append(width);
		
		param.append("&height=");
    	param.append(height);
		
		// HD requests ask for scale 2, others for scale 1.
		if(is_hd){
			param.append("&scale=");
			param.append(2);
		}else{
			param.append("&scale=");
			param.append(1);
		}
    	
    	return param.toString();
    }
	
	/**
	 * 地图缩略图
	 * @param latitude 纬度
	 * @param longitude 经度
	 * @param width 宽度
	 * @param height 高度
	 * @param is_hd 是否生成高清地图
	 */
	public static String getMapImage(
			double latitude, 
			double longitude, 
			int width, 
			int height, 
			boolean is_hd){
    	
		// Doubles become strings by concatenation, e.g. 39.915 becomes "39.915", but very small
		// values such as 0.0005 print as "5.0E-4".
		return BaiDuMapUtil.getMapImage(""+latitude, 
				""+longitude, width, height, is_hd);
    }
}
