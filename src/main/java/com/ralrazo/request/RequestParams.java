/*
 * Holds the parameters for one request and turns them into a URL. By default the common device and
 * app parameters are merged into the request map and appended as query text. When
 * useNewCommonParamsAppend is on, those parameters leave the map. getCommonParams then serializes
 * them to JSON with a seconds timestamp and an HMAC-SHA1 signature over the key-sorted common,
 * request and URL-query pairs. BaseRequest calls appendParams for every send, and calls the switch
 * and getCommonParams only for the URLs it matches.
 */
package com.ralrazo.request;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.nd.deviceinfo.DeviceInfo;
import com.pandahome.AppConfig;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RequestParams{

    public ArrayList<String> needParamsList;

	/**
	 * A HashMap has no fixed order, so the order of query pairs in the built URL is not fixed
	 * either.
	 */
	protected HashMap<String,String> requestParamsMap;

    private HashMap<String,String> commonParamsMap;

    private boolean isNeedCommonParams = true;
    protected boolean postByJson = false;

    private String preAppend = "";

    /**
     * 是否采用新的公共请求参数方式，为真时公共参数不放入请求参数表中
     */
    protected boolean useNewCommonParamsAppend = false;

    /**
     * One instance is reused, and each loadData call overwrites its fields.
     */
    private CommonParams commonParams = new CommonParams();

    //当要验证的只有CommonParams时，将该变量置为true
    private boolean checkOnlyCommonParams;

    /**
     * The flag field is still false here, so the common parameters are copied into the request map
     * unless a subclass overrides isUseNewCommonParamsAppend.
     */
    public RequestParams(boolean isNeedCommonParams){
        this.isNeedCommonParams = isNeedCommonParams;
        requestParamsMap = new HashMap<>();
        commonParamsMap = new HashMap<>();
        needParamsList = new ArrayList<>();
        checkOnlyCommonParams = false;
        if(isNeedCommonParams){
            setCommonParams();
            if(!isUseNewCommonParamsAppend()){
                requestParamsMap.putAll(commonParamsMap);
            }
        }
    }

    public void setCheckOnlyCommonParams(boolean checkOnlyCommonParams) {
        this.checkOnlyCommonParams = checkOnlyCommonParams;
    }

    public boolean isUseNewCommonParamsAppend() {
        return useNewCommonParamsAppend;
    }

    /**
     * Turning this on removes every common key from the request map, including a caller's value
     * set under the same key, such as pid. Turning it off copies the common values back over any
     * such value.
     */
    public void setUseNewCommonParamsAppend(boolean useNewCommonParamsAppend) {
        this.useNewCommonParamsAppend = useNewCommonParamsAppend;
        if(useNewCommonParamsAppend){
            for (String key:commonParamsMap.keySet()) {
                requestParamsMap.remove(key);
            }
        }else{
            requestParamsMap.putAll(commonParamsMap);
        }
    }

    public RequestParams(){
        this(true);
    }

    /**
     * A key already present, common keys included, is replaced.
     */
    public void addParams(String key,String value){
        requestParamsMap.put(key,value);
    }

    /**
     * Subclasses return the object to send as JSON. The default empty string would be serialized
     * by Gson as a quoted empty string.
     */
    public Object getPostParams(){
        return "";
    }

    public HashMap<String, String> getParams() {
        return requestParamsMap;
    }


    public boolean checkParams() {
        return true;
    }

	public static String appendHead(String s) {
		if(s.toLowerCase().startsWith("http")){
			return s;
		}
		
		return UrlConst.URL_HOST+s;
	}

    /**
     * Values are appended without encoding, and null becomes empty. For example "a/b" with {x=1,
     * y=null} gives URL_HOST + "a/b?x=1&y=" in some order. If the URL already holds '?', the first
     * pair starts with '&'. An empty URL gives "".
     */
    public String appendParams(String urlOld){
        if(TextUtils.isEmpty(urlOld)){
            Log.e("error","empty url!");
            return "";
        }
        StringBuffer url = new StringBuffer();

        if(!urlOld.toLowerCase().startsWith("http")){
            url.append(UrlConst.URL_HOST);
        }

        url.append(urlOld);

		Set<Map.Entry<String,String>> set = requestParamsMap.entrySet();
		if(set != null){
			for(Map.Entry<String,String> entry : set){
				if(url.indexOf("?")==-1){
					url.append("?");
				}else{
					url.append("&");
				}
				url.append(entry.getKey());
				url.append("=");
                String value = entry.getValue();
                if(value == null){
                    value = "";
                }
				url.append(value);
			}
		}
		return url.toString();
	}
	
	/**
	 * Only dm and chl are URL-encoded here. A missing channel is stored as "".
	 */
	private void setCommonParams(){
        commonParamsMap.clear();
        commonParamsMap.put("mt","4");
        commonParamsMap.put("osv",DeviceInfo.osVersion);
        commonParamsMap.put("sv",DeviceInfo.softVersion);
        commonParamsMap.put("imei",DeviceInfo.imei);
        commonParamsMap.put("nt",DeviceInfo.netType);
        commonParamsMap.put("dm", URLEncoder.encode(DeviceInfo.deviceModel));
        if(!TextUtils.isEmpty(AppConfig.getChannel())){
            commonParamsMap.put("chl",URLEncoder.encode(AppConfig.getChannel()));
        }else{
            commonParamsMap.put("chl", "");
        }
        commonParamsMap.put("pid",AppConfig.getPid());
        /**添加 CUID androidid mac 作为公共参数**/
        commonParamsMap.put("CUID",DeviceInfo.cuid);
        commonParamsMap.put("androidid",DeviceInfo.androidId);
        commonParamsMap.put("mac",DeviceInfo.macAddress);
    }

    /**
     * Gson writes these fields under their own names, so the field names are the JSON keys the
     * server receives.
     */
    private class CommonParams {
        public int mt;
        public String osv;
        public String sv;
        public String imei;
        public int nt;
        public String dm;
        public String chl;
        public int pid;
        public String CUID;
        public String androidid;
        public String mac;

        public long ts;

        public String sign;

        /**
         * The int fields are parsed from the map. If one parse fails, for example a null or
         * non-numeric nt, the exception is caught, later fields keep their old values, and ts and
         * sign are not refreshed.
         */
        private void loadData(String url) {
            try {
                this.mt = Integer.parseInt(commonParamsMap.get("mt"));
                this.osv = URLDecoder.decode(getNotNullStringValue(commonParamsMap.get("osv")));
                this.sv = URLDecoder.decode(getNotNullStringValue(commonParamsMap.get("sv")));
                this.imei = URLDecoder.decode(getNotNullStringValue(commonParamsMap.get("imei")));
                this.nt = Integer.parseInt(commonParamsMap.get("nt"));
                this.dm = URLDecoder.decode(getNotNullStringValue(commonParamsMap.get("dm")));
                this.chl = URLDecoder.decode(getNotNullStringValue(commonParamsMap.get("chl")));
                this.pid = Integer.parseInt(commonParamsMap.get("pid"));
                this.CUID = URLDecoder.decode(getNotNullStringValue(commonParamsMap.get("CUID")));
                this.androidid = URLDecoder.decode(getNotNullStringValue(commonParamsMap.get("androidid")));
                this.mac = URLDecoder.decode(getNotNullStringValue(commonParamsMap.get("mac")));

                // Set in seconds, before getSign, because the signature includes it.
                this.ts = System.currentTimeMillis() / 1000;
                this.sign = getSign(url);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        private String getNotNullStringValue(String s){
            return s==null?"":s;
        }

        /**
         * The signature map holds the common parameters and ts, then, unless checkOnlyCommonParams
         * is set, the request parameters and the URL's query pairs. Later sources win on the same
         * key. Query names and values are encoded again because getQueryParameter returns them
         * decoded and the joining step decodes each key and value.
         */
        private String getSign(String url) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.putAll(commonParamsMap);
            hashMap.put("ts", "" + this.ts);
            if(!checkOnlyCommonParams){
                hashMap.putAll(requestParamsMap);
                try {
                    Uri uri = Uri.parse(url);
                    Set<String> paramNames = uri.getQueryParameterNames();
                    if (paramNames != null && !paramNames.isEmpty()) {
                        for (String paramName : paramNames) {
                            String paramValue = uri.getQueryParameter(paramName);
                            hashMap.put(URLEncoder.encode(paramName),URLEncoder.encode(paramValue));
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return getSign(hashMap);
        }

        private String getSign(HashMap<String, String> hashMap) {
            List<Map.Entry<String, String>> list = new ArrayList<>(hashMap.entrySet());
            // String.compareTo is case-sensitive, so uppercase keys sort first, and "CUID" comes
            // before "androidid".
            Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                    return o1.getKey().compareTo(o2.getKey());
                }
            });

            // Every pair is followed by '&', the last one too, so {b=2, a=1} becomes "a=1&b=2&".
            // An empty value gives "key=&".
            StringBuffer stringBuilder = new StringBuffer();
            for (Map.Entry<String, String> entry : list) {
                stringBuilder.append(URLDecoder.decode(entry.getKey()));
                stringBuilder.append("=");
                if (!TextUtils.isEmpty(entry.getValue())) {
                    stringBuilder.append(URLDecoder.decode(entry.getValue()));
                } else {
                    stringBuilder.append("");
                }
                stringBuilder.append("&");
            }

            String sign = hmacSha1(stringBuilder.toString(), AppConfig.getSecret());

            // Base64.DEFAULT ends its output with a newline, which would otherwise become part of
            // the signature.
            if (sign != null && sign.endsWith("\n")) {
                sign = sign.substring(0, sign.length() - 1);
            }
            return sign;
        }

        /**
         * The key and data use the platform default charset. Any failure, such as a null secret,
         * returns "" as the signature.
         */
        private String hmacSha1(String data, String key) {
            try {
                SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "HmacSHA1");
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(keySpec);
                return Base64.encodeToString(mac.doFinal(data.getBytes()), Base64.DEFAULT);
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }
            return "";
        }

        /**
         * Loads fresh values, ts and sign included, then returns this object as JSON.
         */
        public String getCommonParams(String url){
            loadData(url);
            Gson gson = new Gson();

            return gson.toJson(this);
        }
    }

    public boolean isNeedCommonParams() {
        return isNeedCommonParams;
    }

    public void setNeedCommonParams(boolean isNeedCommonParams) {
        this.isNeedCommonParams = isNeedCommonParams;
    }


    /**
     * Returns "" unless the new mode is on. In that mode loadData runs twice, once here and once
     * inside the inner getCommonParams, and the JSON carries the ts and sign from the second run.
     */
    public String getCommonParams(String url) {
        String commonParams = "";
        if(isUseNewCommonParamsAppend()){
            this.commonParams.loadData(url);
            commonParams = this.commonParams.getCommonParams(url);
        }
        return commonParams;
    }
}
