/*
 * Classifies the device maker from Build.MANUFACTURER into one of six known brand names, and
 * checks which of five security-app packages are installed through AndroidPackageUtils. The brand
 * methods read only the build constant and keep no state. The package check needs a Context and
 * builds a new list on each call. A separate check spots Meizu devices by a lowercase match.
 */
package com.baidu.screenlock.core.lock.utils;

import android.content.Context;
import android.os.Build;

import com.baidu.screenlock.core.common.util.AndroidPackageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导功能工具类
 *
 */
public class GuideUtil {
	
	/**小米 **/
	public static final String MI = "Xiaomi";
	/**联想**/
	public static final String LENOVO = "Lenovo";
	/**华为**/
	public static final String HUAWEI = "HUAWEI";
	/**oppo**/
	public static final String OPPO = "OPPO";
	/**vivo**/
	public static final String VIVO = "VIVO";
	/**酷派**/
	public static final String COOLPAD = "Coolpad";
	
	/**360手机卫士**/
	public static final String QH_SAFE = "com.qihoo360.mobilesafe";
	/**金山毒霸**/
	public static final String KINGSOFT_SAFE = "com.ijinshan.mguard";
	/**企鹅管家**/
	public static final String QQ_STEWARD = "com.tencent.qqpimsecure";
	/**猎豹清理大师**/
	public static final String LB_CLEAN = "com.cleanmaster.mguard_cn";
	/**LBE Master**/
	public static final String LBE_MASTER = "com.lbe.security";

	
	/**
	 * 获取厂商类型
	 * 
	 * @return 如果符合就返回一个厂商名，不符合则返回原厂商名，厂商为空或出错时为null
	 */
	public static String getManufacturerType() {
		String print = null;
		try {
            String manufacturer = Build.MANUFACTURER;
            // A null or empty manufacturer leaves print as null, so callers get null rather than
            // an empty string.
            if(manufacturer != null && !"".equals(manufacturer)){
				// Matching is by case-sensitive substring, and the first hit in this order wins.
				// Lenovo and Coolpad are also tried in all caps, so "LENOVO" maps to "Lenovo",
				// while a lowercase "huawei" falls through to the raw value.
				if(manufacturer.contains(MI)){
					print = MI;
				} else if(manufacturer.contains(LENOVO) || manufacturer.contains(LENOVO.toUpperCase())){
					print = LENOVO;
				}else if(manufacturer.contains(HUAWEI)){
					print = HUAWEI;
				}else if(manufacturer.contains(OPPO)){
					print = OPPO;
				} else if (manufacturer.contains(VIVO)) {
					print = VIVO;
				} else if (manufacturer.contains(COOLPAD) || manufacturer.contains(COOLPAD.toUpperCase())){
					print = COOLPAD;
				} else {
					// Unknown makers are returned unchanged; for example "samsung" returns
					// "samsung".
					print = manufacturer;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			print = null;
		}
		return print;
	}
	/**
	 * 是否指定的机型
	 * 
	 * @return true是
	 */
	public static boolean isSpecifyManufacturerType() {
		// True for any non-empty manufacturer, not only the listed brands, because
		// getManufacturerType returns null only for null, empty or an exception.
		return (getManufacturerType() == null) ? false : true;
	}

	/**
	 * 获取是安全软件类型
	 * @param context
	 * @return 返回安全软件集合
	 */
	public static List<String>getSafeSoftwareType(Context context){
		// Entries follow the order of the checks below; the list is empty, not null, when none is
		// installed.
		List<String> safeSoftwaresList = new ArrayList<String>();
		if(AndroidPackageUtils.isPkgInstalled(context, QH_SAFE)){
			safeSoftwaresList.add(QH_SAFE);
		}
		if(AndroidPackageUtils.isPkgInstalled(context, LBE_MASTER)){
			safeSoftwaresList.add(LBE_MASTER);
		}
		if(AndroidPackageUtils.isPkgInstalled(context, KINGSOFT_SAFE)){
			safeSoftwaresList.add(KINGSOFT_SAFE);
		}
		if(AndroidPackageUtils.isPkgInstalled(context, QQ_STEWARD)){
			safeSoftwaresList.add(QQ_STEWARD);
		}
		if(AndroidPackageUtils.isPkgInstalled(context, LB_CLEAN)){
			safeSoftwaresList.add(LB_CLEAN);
		}
		return safeSoftwaresList;
	}
	/**
	 * 是否安装安全软件
	 * @param context 上下文
	 * @return true 是
	 */
	public static boolean isSafeSoftwareType(Context context){
		List<String> list = getSafeSoftwareType(context);		
		// getSafeSoftwareType never returns null, so only the size test decides the result.
		return (list == null || list.size() == 0) ? false : true;
	}
	
	/**
	 * 是否是魅族手机
	 * @return true 是
	 */
	public static boolean isMeiZu(){
		boolean print = false;
		try {
			String manufacturer = Build.MANUFACTURER;
			if(manufacturer != null && !manufacturer.equals("")){
				// The name is lowercased before matching, so "Meizu", "MEIZU" and any name
				// containing "mx" all count.
				if(manufacturer.toLowerCase().contains("mx")
						|| manufacturer.toLowerCase().contains("meizu") ){
					print =true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return print;
	}
}
