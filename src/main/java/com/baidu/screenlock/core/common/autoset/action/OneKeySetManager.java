/*
 * Detects the device maker and ROM flavour and decides which floating-window or toast mode the
 * lock screen should use. Manufacturer detection maps Build.MANUFACTURER onto the PHONE_TYPE
 * constants, while ROM detection tries a MIUI version flag first and falls back to parsing
 * Build.DISPLAY for Flyme. The boolean checks combine these results with the SDK level, an app-op
 * check and a stored settings flag. Every method is static and the class keeps no state beyond
 * constants, so results are recomputed on each call.
 */
package com.baidu.screenlock.core.common.autoset.action;

import android.content.Context;
import android.os.Build;

import com.baidu.screenlock.adaptation.util.AdaptationCommonUtil;
import com.baidu.screenlock.adaptation.util.AdaptationFloatUtil;
import com.baidu.screenlock.adaptation.util.AdaptationPackageUtil;
import com.baidu.screenlock.core.common.util.PermsCheckUtils;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;

public class OneKeySetManager {

	public static final String PHONE_TYPE_MI = "MI";
	public static final String PHONE_TYPE_HUAWEI = "HUAWEI";
	public static final String PHONE_TYPE_OPPO = "OPPO";
	public static final String PHONE_TYPE_MeiZu = "MeiZu";
	public static final String PHONE_TYPE_LENOVO = "LENOVO";
	public static final String PHONE_TYPE_SAMSUNG = "SAMSUNG";
	public static final String PHONE_TYPE_COOLPAD = "COOLPAD";
	public static final String PHONE_TYPE_LETV = "LETV";
	public static final String PHONE_TYPE_SMARTISAN = "Smartisan";
	public static final String PHONE_TYPE_VIVO = "VIVO";

	public static final String SYSTEM_TYPE_MIUI = "MIUI";

	public static final String SYSTEM_TYPE_MIUI_V4 = "MIUI_V4";
	public static final String SYSTEM_TYPE_MIUI_V5 = "MIUI_V5";
	public static final String SYSTEM_TYPE_MIUI_V6 = "MIUI_V6";
	public static final String SYSTEM_TYPE_MIUI_V7 = "MIUI_V7";
	public static final String SYSTEM_TYPE_MIUI_V8 = "MIUI_V8";
	public static final String SYSTEM_TYPE_MIUI_V9 = "MIUI_V9";
	public static final String SYSTEM_TYPE_MIUI_V10 = "MIUI_V10";

	public static final String SYSTEM_TYPE_FLYME_OS_4 = "FlymeOS4";
	public static final String SYSTEM_TYPE_FLYME_OS_5 = "FlymeOS5";

	public static final int TYPE_ID_SYSTEM = 1;
	public static final int TYPE_ID_APP_SECURE = 2;

	/**
	 * Returns null when the manufacturer is null, empty or reading it throws; otherwise the first
	 * matching branch wins, and a value matching no branch comes back unchanged.
	 */
	public static String getManufacturerType() {
		String phoneType = null;
		try {
			phoneType = android.os.Build.MANUFACTURER;
			if (phoneType == null || "".equals(phoneType))
				return null;
			if (phoneType.contains("Xiaomi")) {
				phoneType = PHONE_TYPE_MI;
			} else if (phoneType.contains("Lenovo") || phoneType.contains("LENOVO")) {
				phoneType = PHONE_TYPE_LENOVO;
			} else if (phoneType.contains("HUAWEI")) {
				phoneType = PHONE_TYPE_HUAWEI;
			} else if (phoneType.contains("OPPO")) {
				phoneType = PHONE_TYPE_OPPO;
			} else if (phoneType.contains("VIVO") || phoneType.equalsIgnoreCase("VIVO")) {
				phoneType = PHONE_TYPE_VIVO;
			} else if(phoneType.contains("COOLPAD") || phoneType.contains("Coolpad")){
				phoneType = PHONE_TYPE_COOLPAD;
			} else if (isMeiZu()) {
				phoneType = PHONE_TYPE_MeiZu;
			} else if (phoneType.equalsIgnoreCase("samsung")) {
				phoneType = PHONE_TYPE_SAMSUNG;
			} else if (phoneType.equalsIgnoreCase("Letv") || phoneType.equalsIgnoreCase("LeMobile")) {
				phoneType = PHONE_TYPE_LETV;
			} else if (phoneType.equalsIgnoreCase("smartisan")) {
				phoneType = PHONE_TYPE_SMARTISAN;
			}

		} catch (Exception e) {
			e.printStackTrace();
			phoneType = null;
		}
		return phoneType;
	}

	/**
	 * MIUI wins when a known version flag is found; Flyme is tried only otherwise, and its parser
	 * may itself return null, as does a device matching neither.
	 */
	public static String getSystemType(Context context) {
		String systemType = null;
		systemType = getMIUIType(getMiuiFlag(context));
		if (systemType != null) {
			return systemType;
		} else {
			if (isFlymeOS()) {
				return getFlymeOSType();
			}
		}
		return null;
	}

	/**
	 * 查看是不是flyme
	 **/
	private static boolean isFlymeOS() {
		return Build.DISPLAY == null ? false : Build.DISPLAY.contains("Flyme OS");
	}
	
	/**
	 * True only on MIUI, OPPO or MeiZu devices at SDK 19 or above where
	 * PermsCheckUtils.checkOp(context, 24) reports false.
	 */
	public static boolean isNeedToastFloat(Context context) {
		return (isNeedToatFloatSystem(context) && Build.VERSION.SDK_INT >= 19 && !PermsCheckUtils.checkOp(context, 24));
	}
	
	private static boolean isNeedToatFloatSystem(Context context) {
		return isMIUISystem(context) || isOPPO() || isMeiZu();
	}

	public static boolean isMIUISystem(Context context) {
		return getMIUIType(getMiuiFlag(context)) != null;
	}

	public static boolean isOPPO() {
		return PHONE_TYPE_OPPO.equals(getManufacturerType());
	}

	/**
	 * Maps the flag case-insensitively, e.g. "v8" gives MIUI_V8; null, or any flag outside V4 to
	 * V10, gives null.
	 */
	private static String getMIUIType(String miuiFalg) {
		String type = null;
		if (miuiFalg == null) {
			return null;
		}
		if (miuiFalg.equalsIgnoreCase("V4")) {
			type = SYSTEM_TYPE_MIUI_V4;
		} else if (miuiFalg.equalsIgnoreCase("V5")) {
			type = SYSTEM_TYPE_MIUI_V5;
		} else if (miuiFalg.equalsIgnoreCase("V6")) {
			type = SYSTEM_TYPE_MIUI_V6;
		} else if (miuiFalg.equalsIgnoreCase("V7")) {
			type = SYSTEM_TYPE_MIUI_V7;
		} else if (miuiFalg.equalsIgnoreCase("V8")) {
			type = SYSTEM_TYPE_MIUI_V8;
		} else if (miuiFalg.equalsIgnoreCase("V9")) {
			type = SYSTEM_TYPE_MIUI_V9;
		} else if (miuiFalg.equalsIgnoreCase("V10")) {
			type = SYSTEM_TYPE_MIUI_V10;
		}
		return type;
	}

	/**
	 * Strips "Flyme OS", splits on dots and keeps only digits in each piece, then grades the first
	 * number: "Flyme OS 4.5.4A" gives "4","5","4" and so FlymeOS4, 5 or more gives FlymeOS5, below
	 * 4 gives null. A string with no dot returns null, while a parse failure, such as a first
	 * piece with no digits, falls back to FlymeOS4.
	 */
	private static String getFlymeOSType() {
		String type = null;
		try {
			String info = Build.DISPLAY;
			info = info.replace("Flyme OS", "").trim();
			String[] subInfos = null;
			if (info.contains(".")) {
				subInfos = info.split("\\.");
			}
			if (subInfos == null || subInfos.length == 0) {
				return null;
			} else {
				int count = subInfos.length;
				for (int i = 0; i < count; i++) {
					subInfos[i] = subInfos[i].replaceAll("\\D", "").trim();
				}
			}

			float version = Integer.valueOf(subInfos[0]).intValue();

			if (version >= 5.0f) {
				type = SYSTEM_TYPE_FLYME_OS_5;
			} else if (version >= 4.0f) {
				type = SYSTEM_TYPE_FLYME_OS_4;
			}
		} catch (Exception e) {
			e.printStackTrace();
			type = SYSTEM_TYPE_FLYME_OS_4;
		}
		return type;
	}


	/**
	 * Lowercases the manufacturer and looks for "mx" or "meizu"; null, empty or an exception
	 * leaves the result false.
	 */
	public static boolean isMeiZu() {
		boolean isMeiZu = false;
		try {
			String phoneType = android.os.Build.MANUFACTURER;
			if (phoneType != null && !phoneType.equals("")) {
				if (phoneType.toLowerCase().contains("mx") || phoneType.toLowerCase().contains("meizu")) {
					isMeiZu = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isMeiZu;
	}

	private static String getMiuiFlag(Context context) {
		return AdaptationPackageUtil.getSystemProperties();
	}
	
	/**
	 * 仅对于高版本，低版本均默认为Type_TOAST
	 * @param context
	 * @return
	 */
	public static boolean isUseLockToastType(Context context) {
		// By operator precedence the two trailing negations apply to every branch: YunOS, or
		// MIUI/HuaWei at SDK 19+, or any device at SDK 21+, and in each case checkOp(context, 24)
		// must be false and SettingsConfig must report no stored error flag.
		return  (
		        		(AdaptationFloatUtil.isYunOS(context) 
		        		) 
		        		|| 
		        		(			        		
		        				(
		        						(AdaptationFloatUtil.adaptMiui(context, false)
		        								|| AdaptationCommonUtil.isHuaWeiPhone())
		        								&& android.os.Build.VERSION.SDK_INT >= 19
		        						)
		        						|| android.os.Build.VERSION.SDK_INT >= 21
		        				)
		        			)
		        		
		        		&& !PermsCheckUtils.checkOp(context, 24)
		        		&&  !SettingsConfig.getInstance(context).hasErrorUseTypeToast();
	}

}
