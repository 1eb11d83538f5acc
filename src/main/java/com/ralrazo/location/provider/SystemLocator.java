/*
 * Reads a location from the device without waiting: the network provider's last-known fix, or the
 * CDMA base station position if that fix is absent. Both paths reject coordinates that fail
 * LocationUtils.isValidCoordinate and return null instead. Also defines LocationInfo, the result
 * type the other locators fill and clone, and maps Baidu's inside/outside-country code to this
 * class's own constants.
 */
package com.ralrazo.location.provider;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.util.Log;

import com.nd.calendar.util.LocationUtils;

public class SystemLocator {
	
	private TelephonyManager telephonyManager = null;
	private LocationManager locationManager = null;
	public Context context;
	private String locale = "zh_cn";

	public static final int LOCATION_UNKNOW = 0;
	public static final int LOCATION_IN_CN = 1;
	public static final int LOCATION_OUT_CN = 2;
	
	public SystemLocator(Context context) {

		this.context = context;
		this.locationManager = (LocationManager) this.context
				.getSystemService(Context.LOCATION_SERVICE);
		this.telephonyManager = (TelephonyManager) this.context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	/**
	 * 把百度定位的国内、国外标志转换成本类的常量，其他值为未知
	 */
	public static int  convertLocationCode( int code) {
		
		// Example: 0 maps to LOCATION_OUT_CN (2), 1 maps to LOCATION_IN_CN (1), and any other
		// code, such as 5, maps to LOCATION_UNKNOW (0).
		int ret = LOCATION_UNKNOW;
		
		switch(code) {
		
		case 0:
			ret = LOCATION_OUT_CN;
			break;
		case 1:
			ret = LOCATION_IN_CN;
			break;
		default:
			break;			
		}
		
		return ret;
	}

	/**
	 * 依次使用系统的两种定位方式： 
	 * 1、使用系统的getLastKnownLocation，并且对返回的数据进行判定，非空且需要在有效范围内
	 * 2、如果getLastKnownLocation没有结果，就使用CDMA基站坐标
	 * @return 有效的定位结果，否则为null
	 */
	public LocationInfo locate() {
		
		LocationInfo ret = getLastKnown(LocationManager.NETWORK_PROVIDER);
		
		if (!isValid(ret)) {
			// A last-known fix that exists but fails validation ends the search with null; only a
			// missing fix goes on to the CDMA lookup.
			if (ret != null) {
				return null;
			}

			try {
				Log.i("LocManager", "第三种 CDMA基站定位");
				CdmaCellLocation location = getCdmaLocation();
				if (location != null) {
					ret = new LocationInfo();
					// CDMA base station coordinates are given in quarter arc-seconds, so dividing
					// by 4 * 3600 gives degrees; for example, 1,440,000 / 14,400 = 100.0.
					ret.latitude = (double) location.getBaseStationLatitude()
							/ (4 * 3600);
					ret.longitude = (double) location.getBaseStationLongitude()
							/ (4 * 3600);
				}
			} catch (Exception e) {
			}
		}
		
		// Validates the CDMA result too, and leaves null when neither source produced anything.
		if (!isValid(ret)) {
			ret = null;
		}
		return ret;
	}

	/**
	 * 取得指定定位源的最后一次定位信息
	 */
	private LocationInfo getLastKnown(String provider) {

		LocationInfo ret = null;
		try {
			// Only reads the stored fix; no new location is requested.
			Location location = locationManager.getLastKnownLocation(provider);

			if (location != null) {
				ret = new LocationInfo();
				ret.latitude = location.getLatitude();
				ret.longitude = location.getLongitude();
			}
		} catch (Exception e) {
			ret = null;
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 坐标非空且有效
	 */
	private boolean isValid(LocationInfo info) {

		return info != null
				&& LocationUtils.isValidCoordinate(info.longitude,
						info.latitude);
	}

	/**
	 * 取得CDMA基站位置，非CDMA手机返回null
	 */
	private CdmaCellLocation getCdmaLocation() {

		int type = telephonyManager.getPhoneType();
		CdmaCellLocation ret = null;

		// A non-CDMA phone returns null without calling getCellLocation; on CDMA, a failed call or
		// cast also gives null.
		if (type == TelephonyManager.PHONE_TYPE_CDMA) {

			try {
				ret = (CdmaCellLocation) telephonyManager.getCellLocation();
			} catch (Exception e) {
				ret = null;
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * Plain holder with public fields; clone is Object's shallow copy, which copies the
	 * coordinates and shares the string references.
	 */
	public static class LocationInfo implements Cloneable {

		/**
		 * 地址字符串属性
		 */
		public String address;

		/**
		 * 经度
		 */
		public double longitude;

		/**
		 * 纬度
		 */
		public double latitude;

		public static final String EXTRAL_LATITUDE = "LATITUDE";
		public static final String EXTRAL_LONGITUDE = "LONGITUDE";

		/** 定位结果的省名 */
		public String province;

		/** 定位结果的市名 */
		public String city;

		/** 定位结果的区域 */
		public String district;

		/** 定位结果的二级区名 */
		public String subDistrict;

		/**
		 * 定位是否处在国内
		 */
		public int locationWhere = LOCATION_UNKNOW;

		@Override
		public Object clone() throws CloneNotSupportedException {

			return super.clone();
		}
	}
}
