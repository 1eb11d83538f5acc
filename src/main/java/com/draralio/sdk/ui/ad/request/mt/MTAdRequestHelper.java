/*
 * Builds the parameter map for an ad request from device, network, screen, OS and app details, a
 * JSON "ed" blob, and the entity's slot id as "pid". Every device value is read through
 * BaseApp.get(), so the application context must be available before getRequestParam is called.
 * createBaseParam supplies everything except pid, and Ed.get supplies the JSON blob.
 */
package com.draralio.sdk.ui.ad.request.mt;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.draralio.sdk.common.BaseApp;
import com.draralio.sdk.common.util.FSDevice;
import com.draralio.sdk.common.util.FSDigest;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.common.util.FSString;
import com.draralio.sdk.common.util.FSUdid;
import com.draralio.sdk.common.util.NFSDevice;
import com.draralio.sdk.ui.ad.entity.AdEntity;

import java.util.HashMap;
import java.util.Map;

public class MTAdRequestHelper {

    /**
     * 请求参数
     */
    public static Map<String, String> getRequestParam(AdEntity entity) {
        // Base parameters are copied first so that "pid" is written last and would win over any
        // base key of the same name.
        Map<String, String> map = new HashMap<>();
        Map<String, String> baseParam = createBaseParam(entity);
        map.putAll(baseParam);

        // String.valueOf turns a null slot id into "null" instead of throwing.
        map.put("pid", String.valueOf(entity.getAdSlotId()));

        return map;
    }

    private static Map<String, String> createBaseParam(AdEntity entity) {
        Map<String, String> map = new HashMap<>();
        //广告类型
        map.put("of", "5");

        // When present, the device id is sent upper-cased as "imei", along with the MD5 of that
        // upper-cased value as "imeimd5". Both keys are omitted when the id is empty.
        String imei = FSDevice.Dev.getDeviceID(BaseApp.get());
        if (!TextUtils.isEmpty(imei)) {
            map.put("imei", imei.toUpperCase());
            imei = FSDigest.md5(imei.toUpperCase());
            map.put("imeimd5", imei);
        }

        // An empty MAC leaves "mac" out. Otherwise it is upper-cased before FSString formats it.
        String mac = FSDevice.Wifi.getMacAddress(BaseApp.get());
        if (!TextUtils.isEmpty(mac)) {
            map.put("mac", FSString.getFormatedMac(mac.toUpperCase()));
        }

        // Put unconditionally, so "adid" may map to null, which HashMap accepts.
        String adid = FSDevice.OS.getAndroidID(BaseApp.get());
        map.put("adid", adid);
        map.put("t1", "1");
        map.put("t2", "2");
        // 包名
        map.put("t3", FSDevice.ApplicationInfos.getPackageName(BaseApp.get()));
        //网络连接类型
        map.put("t5", String.valueOf(FSDevice.Wifi.getConnectType(BaseApp.get())));
        // 获取屏幕的宽度
        map.put("t8", String.valueOf(FSScreen.getScreenWidth(BaseApp.get())));
        // 获取屏幕的高度
        map.put("t9", String.valueOf(FSScreen.getScreenHeight(BaseApp.get())));
        // 设备 UA
        map.put("t10", FSDevice.Wifi.getUserAgent(BaseApp.get()));
        // 运营商代码
        map.put("t11", String.valueOf(FSDevice.Network.getTelecom(BaseApp.get())));
        //手机品牌
        map.put("t12", FSDevice.OS.getBrand());
        //手机型号
        map.put("t13", FSDevice.OS.getModel());
        //Android 版本
        map.put("t14", FSDevice.OS.getVersion());
        // APP 版本号
        map.put("t15", FSDevice.ApplicationInfos.getCurrentVersionName(BaseApp.get()) + "");
        // 屏幕密度
        map.put("t16", FSScreen.getScreenDensity(BaseApp.get()) + "");

        //ed扩展
        map.put("ed", Ed.get(entity.getReqId()));

        // Callers receive a new map on each call, so changing it does not affect later requests.
        return map;
    }


    // Ed扩展参数，json 字符串
    // 参数示例：{"yl_udid":"xxxxx","yl_ak":"xxx"}
    public static class Ed {

        /**
         * Gson writes these field names as the JSON keys, for example "yl_udid" and "msa_oaid".
         */
        private String yl_udid;
        private String yl_ak;
        private String msa_oaid;
        private String yl_reqid;

        public String getYl_ak() {
            return yl_ak;
        }

        public void setYl_ak(String yl_ak) {
            this.yl_ak = yl_ak;
        }

        public String getYl_udid() {
            return yl_udid;
        }

        public void setYl_udid(String yl_udid) {
            this.yl_udid = yl_udid;
        }

        public String getMsa_oaid() {
            return msa_oaid;
        }

        public void setMsa_oaid(String msa_oaid) {
            this.msa_oaid = msa_oaid;
        }

        public String getYl_reqid() {
            return yl_reqid;
        }

        public void setYl_reqid(String yl_reqid) {
            this.yl_reqid = yl_reqid;
        }

        /**
         * Builds a fresh Ed on every call and serializes it. Gson by default omits null fields, so
         * a null reqid gives JSON with no yl_reqid key, while "r1" gives "yl_reqid":"r1" alongside
         * the other set fields.
         */
        public static String get(String reqid) {
            Ed ed = new Ed();
            ed.setYl_udid(FSUdid.getInstance().get());
            ed.setYl_ak(FSDevice.Client.getAccessKey());
            ed.setMsa_oaid(NFSDevice.OAID);
            ed.setYl_reqid(reqid);
            return new Gson().toJson(ed);
        }
    }

}
