/*
 * Holds shared protocol settings and five fixed integer type codes. The version and key are plain
 * statics, not final, so any code can reassign them at run time.
 */
package com.nd.deviceinfo;

public final class DeviceConstants {

	/**
	 * 数据类型常量定义
	 */
	public static final class TypeConstants {
		/**协议版本号*/
		public static int protocolVersion=6;
		/**协议密钥*/
		public static String secretKey="YOUR_SECRET_KEY";
		/**
		 * Fixed type codes; unlike the two fields above, these are final and cannot change.
		 */
		public static final int DATE_INFO_TYPE = -1610612735;
		public static final int TDYGOOD_INFO_TYPE = -1610612733;
		public static final int LUAN_INFO_TYPE = -1610612734;
		public static final int JIANPING_LUCK_INFO_TYPE = -1610612732;
		public static final int PEP_INFO_TYPE = -1610612731;
	
	}
}
