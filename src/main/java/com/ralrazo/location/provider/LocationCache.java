/*
 * Keeps the last valid location together with the time it was stored, and treats it as fresh for
 * five minutes. store and get both work on clones, so the cached object itself is never handed
 * out. get does not check age, so callers check isCacheValid first.
 */
package com.ralrazo.location.provider;

import com.ralrazo.location.provider.SystemLocator.LocationInfo;
import com.nd.calendar.util.LocationUtils;

/**
 * 缓存定位结果的类
 */
public class LocationCache {
    /**
     * 缓存有效时长，5分钟
     */
    public static final int VALID_TIME = 5 * 60 * 1000;
    /**
     * 缓存的定位坐标
     */
    public LocationInfo cachedInfo;
    /**
     * 缓存的定位坐标时间
     */
    public long cachedTime = 0;

    /**
     * 定位结果当中表示结果的key
     */
    public static final String KEY_RESULT = "Result";

    /**
     * 缓存是否有效: 缓存是否存在且缓存时长小于实效
     */
    public boolean isCacheValid() {

        // 缓存存在

        if (cachedTime > 0) {
            // Example: an entry stored at 10,000 ms and checked at 309,999 ms has age 299,999 and
            // is still valid; at 310,000 ms the age equals VALID_TIME and the entry is stale.
            return System.currentTimeMillis() - cachedTime < VALID_TIME;
        }

        return false;
    }

    /**
     * 缓存结果
     */
    public void store(LocationInfo info) {
        
        // Null or out-of-range coordinates are ignored and leave the previous entry and its time
        // unchanged.
        if(info != null && LocationUtils.isValidCoordinate(info.longitude, info.latitude)) {
        	
        	try {
        		
				cachedInfo = (LocationInfo)info.clone();
			} catch (CloneNotSupportedException e) {
				
				e.printStackTrace();
			}
        	
        	cachedTime = System.currentTimeMillis();
        }
    }

    /**
     * 取出缓存中的定位坐标 
     */
    public LocationInfo get() {
        
        if(cachedInfo != null) {
        	
        	try {
        		
				return (LocationInfo)cachedInfo.clone();
			} catch (CloneNotSupportedException e) {
				
				e.printStackTrace();
			}        	
        }
        
        return null;
    }
}
